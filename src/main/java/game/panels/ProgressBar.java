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
		g1(screen.stage.o0() * 0.4f, screen.stage.l0() * 0.07f);
		i1(Touchable.disabled);
		Image back = new Image(Regions.pixel);
		back.g1(t0(), j0());
		back.O(0, 0, 0, 0.4f);
		q1(back);
		float pad = j0() * 0.2f;
		float w = (t0() - pad * 4) / 3;
		for (int i = 0; i < 3; i++) {
			segments[i] = new Image(Regions.pixel);
			segments[i].setBounds(pad + i * (w + pad), pad, w, j0() - pad * 2);
			q1(segments[i]);
		}
		fill(0);
	}

	public void setStreak(int n) {
		fill(n > 0 && n % 3 == 0 ? 3 : n % 3);
		j1(true);
		if (u0() < 0) V(Actions.o(0, w0(), 0.3f, Interpolation.z));
	}

	public void resetStreak(Runnable done) {
		fill(0);
		SequenceAction seq = Actions.sequence(Actions.o(-t0(), w0(), 0.3f, Interpolation.y));
		if (done != null) seq.addAction(Actions.run(done));
		V(seq);
	}

	public void slideOut() {
		V(Actions.o(-t0(), w0(), 0.3f, Interpolation.y));
	}

	private void fill(int filled) {
		for (int i = 0; i < 3; i++) segments[i].P(i < filled ? Color.y : Color.g);
	}
}
