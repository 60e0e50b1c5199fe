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
	private boolean charged, cooling;
	private long cooldownEnd;
	private Action timer;

	public AdHintButton(GameLevelScreen screen) {
		this.screen = screen;
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		style.a = new TextureRegionDrawable(RewardType.hintUp);
		style.b = new TextureRegionDrawable(RewardType.hintDown);
		button = new ImageButton(style);
		g1(button.t0(), button.j0());
		q1(button);
		videoMark = new Image(Regions.arrow);
		videoMark.g1(t0() * 0.4f, t0() * 0.4f);
		videoMark.Z0(t0() - videoMark.t0(), 0);
		videoMark.i1(Touchable.disabled);
		q1(videoMark);
		timeLabel = new Label("", SharedResources.labelStyle());
		timeLabel.setAlignment(Align.center);
		// just below the button: over the button's word neither would read
		timeLabel.g1(t0(), j0() * 0.25f);
		timeLabel.m1(-timeLabel.j0());
		timeLabel.i1(Touchable.disabled);
		timeLabel.j1(false);
		q1(timeLabel);
	}

	public boolean isCharged() {
		return charged;
	}

	/** Called after a rewarded video. */
	public void charge() {
		charged = true;
		videoMark.j1(false);
	}

	public void useHint() {
		if (screen.board.puzzleBoard.revealRandom(this) != null) {
			charged = false;
			videoMark.j1(true);
			long end = System.currentTimeMillis() + 60000;
			Progress.setAdHintTime(end);
			setCooldown(end);
		}
	}

	public void startTimer() {
		if (timer == null) {
			timer = Actions.forever(Actions.y(Actions.g(1), Actions.run(this::tick)));
			V(timer);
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
		long left = (cooldownEnd - System.currentTimeMillis() + 999) / 1000;
		if (left > 0) {
			cooling = true;
			button.p2(true);
			timeLabel.C1(left / 60 + ":" + String.format("%02d", left % 60));
		} else if (cooling) {
			cooling = false;
			button.p2(false);
		}
		timeLabel.j1(cooling);
	}
}
