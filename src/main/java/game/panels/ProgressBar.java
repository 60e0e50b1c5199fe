/*
 * A three-segment streak meter on a translucent black back that ignores touch. setStreak lights
 * segments and slides the bar in from the left if it is off-screen. resetStreak greys all segments
 * and slides the bar out before an optional callback.
 */
package game.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.level.GameLevelScreen;
import game.textures.Regions;

/** Streak meter of three segments; slides in from the left edge. */
public class ProgressBar extends Group {

	private Image[] segments = new Image[3];

	public ProgressBar(GameLevelScreen screen) {
		setSize(screen.stage.getWidth() * 0.4f, screen.stage.getHeight() * 0.07f);
		setTouchable(Touchable.disabled);
		Image back = new Image(Regions.pixel);
		back.setSize(getWidth(), getHeight());
		back.setColor(0, 0, 0, 0.4f);
		addActor(back);
		float pad = getHeight() * 0.2f;
		// Three segments and four equal gaps: for width 200 and height 40, pad is 8 and each
		// segment is (200 - 32) / 3 = 56 wide.
		float w = (getWidth() - pad * 4) / 3;
		for (int i = 0; i < 3; i++) {
			segments[i] = new Image(Regions.pixel);
			segments[i].setBounds(pad + i * (w + pad), pad, w, getHeight() - pad * 2);
			addActor(segments[i]);
		}
		fill(0);
	}

	public void setStreak(int n) {
		// Whole multiples of three fill all three rather than none: a streak of 3 or 6 shows 3, 4
		// shows 1, and 0 shows 0.
		fill(n > 0 && n % 3 == 0 ? 3 : n % 3);
		setVisible(true);
		// Slides in only while the bar sits left of the edge, so repeated calls do not restart the
		// move.
		if (getX() < 0) addAction(Actions.moveTo(0, getY(), 0.3f, Interpolation.sineOut));
	}

	public void resetStreak(Runnable done) {
		fill(0);
		SequenceAction seq = Actions.sequence(Actions.moveTo(-getWidth(), getY(), 0.3f, Interpolation.sineIn));
		if (done != null) seq.addAction(Actions.run(done));
		addAction(seq);
	}

	public void slideOut() {
		addAction(Actions.moveTo(-getWidth(), getY(), 0.3f, Interpolation.sineIn));
	}

	private void fill(int filled) {
		for (int i = 0; i < 3; i++) segments[i].setColor(i < filled ? Color.YELLOW : Color.GRAY);
	}
}
