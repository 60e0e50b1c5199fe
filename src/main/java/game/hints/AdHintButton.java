/*
 * A hint button that works only once charged: charge() hides the video mark, and useHint() asks
 * the board to reveal a random tile. If a tile is revealed, it uncharges the button, saves an end
 * time 60 s ahead through Progress and starts the cooldown. While cooling, the button is disabled
 * and a label below it counts down in m:ss. tick() recomputes the remaining seconds from the
 * stored end time, so startTimer must be running for the count to advance. setCooldown lets a
 * saved end time be restored.
 */
package game.hints;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import game.assets.RewardType;
import game.data.Progress;
import game.level.GameLevelScreen;
import game.textures.Regions;
import game.util.SharedResources;

/** Free hint charged by a rewarded video, then cooling down for 60 s. */
public class AdHintButton extends Group {

	public final ImageButton button;
	private final GameLevelScreen screen;
	private final Image videoMark;
	private final Label timeLabel;
	/**
	 * cooling remembers whether tick last disabled the button, so the button is re-enabled once
	 * when the countdown ends, not on every later tick.
	 */
	private boolean charged, cooling;
	private long cooldownEnd;
	private Action timer;

	public AdHintButton(GameLevelScreen screen) {
		this.screen = screen;
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		style.up = new TextureRegionDrawable(RewardType.hintUp);
		style.down = new TextureRegionDrawable(RewardType.hintDown);
		button = new ImageButton(style);
		// The group takes the button's size so the mark and the label can be placed from its width
		// and height.
		setSize(button.getWidth(), button.getHeight());
		addActor(button);
		videoMark = new Image(Regions.arrow);
		videoMark.setSize(getWidth() * 0.4f, getWidth() * 0.4f);
		videoMark.setPosition(getWidth() - videoMark.getWidth(), 0);
		videoMark.setTouchable(Touchable.disabled);
		addActor(videoMark);
		timeLabel = new Label("", SharedResources.labelStyle());
		timeLabel.setAlignment(Align.center);
		// just below the button: over the button's word neither would read
		timeLabel.setSize(getWidth(), getHeight() * 0.25f);
		timeLabel.setY(-timeLabel.getHeight());
		timeLabel.setTouchable(Touchable.disabled);
		timeLabel.setVisible(false);
		addActor(timeLabel);
	}

	public boolean isCharged() {
		return charged;
	}

	/** Called after a rewarded video. */
	public void charge() {
		charged = true;
		videoMark.setVisible(false);
	}

	public void useHint() {
		// Only a successful reveal uses up the charge; when revealRandom returns null, the charge
		// and the hidden mark stay as they were.
		if (screen.board.puzzleBoard.revealRandom(this) != null) {
			charged = false;
			videoMark.setVisible(true);
			long end = System.currentTimeMillis() + 60000;
			Progress.setAdHintTime(end);
			setCooldown(end);
		}
	}

	public void startTimer() {
		if (timer == null) {
			// Ticks once a second for as long as the action stays on this group; the null check
			// stops a second call from stacking another timer.
			timer = Actions.forever(Actions.sequence(Actions.delay(1), Actions.run(this::tick)));
			addAction(timer);
		}
	}

	public void stopTimer() {
		removeAction(timer);
		timer = null;
	}

	public void setCooldown(long endMillis) {
		cooldownEnd = endMillis;
		tick();
	}

	private void tick() {
		// Rounds the remaining milliseconds up to whole seconds: 59001 ms left gives (59001 + 999)
		// / 1000 = 60, and 1 ms left still gives 1, so the button is enabled only once zero is
		// really reached.
		long left = (cooldownEnd - System.currentTimeMillis() + 999) / 1000;
		if (left > 0) {
			cooling = true;
			button.setDisabled(true);
			// Minutes and zero-padded seconds, e.g. 75 seconds left shows 1:15.
			timeLabel.setText(left / 60 + ":" + String.format("%02d", left % 60));
		} else if (cooling) {
			cooling = false;
			button.setDisabled(false);
		}
		timeLabel.setVisible(cooling);
	}
}
