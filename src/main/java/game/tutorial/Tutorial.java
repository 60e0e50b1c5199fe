package game.tutorial;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.level.GameLevelScreen;
import game.textures.Regions;
import game.util.SharedResources;

/** Full-stage overlay that dims everything but a square hole around the focused actor. */
public class Tutorial extends Group {

	public interface Listener {
		void onComplete();
	}

	public enum Shape { DISC }

	public float scale = 1;
	public Listener listener;
	public int step;
	public Group panel;
	protected Label label;

	private Image[] dims = new Image[4];
	Image arrow;
	private Image back;
	private Actor target;
	private float holeX, holeY, holeSize;
	private Vector2 tmp = new Vector2();

	public Tutorial(GameLevelScreen screen) {
		g1(screen.stage.o0(), screen.stage.l0());
		for (int i = 0; i < 4; i++) {
			dims[i] = new Image(SharedResources.dim());
			q1(dims[i]);
		}
		panel = new Group();
		panel.g1(t0() * 0.8f, j0() * 0.2f);
		back = new Image(Regions.panel);
		back.g1(panel.t0(), panel.j0());
		panel.q1(back);
		label = new Label("", SharedResources.labelStyle());
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setBounds(panel.t0() * 0.1f, 0, panel.t0() * 0.8f, panel.j0());
		panel.q1(label);
		q1(panel);
	}

	public void focusOn(Actor target, Shape shape) {
		this.target = target;
		updateHole();
		V(Actions.fadeIn(0.3f));
	}

	// the target may move (slide-ins), so the hole follows it
	@Override
	public void act(float delta) {
		super.act(delta);
		if (target != null) updateHole();
	}

	private void updateHole() {
		target.D0(this, tmp.set(target.t0() * 0.5f, target.j0() * 0.5f));
		holeSize = Math.max(target.t0(), target.j0()) * scale;
		holeX = tmp.m - holeSize * 0.5f;
		holeY = tmp.n - holeSize * 0.5f;
		float top = holeY + holeSize, right = holeX + holeSize;
		dims[0].setBounds(0, 0, t0(), Math.max(0, holeY));
		dims[1].setBounds(0, top, t0(), Math.max(0, j0() - top));
		dims[2].setBounds(0, holeY, Math.max(0, holeX), holeSize);
		dims[3].setBounds(right, holeY, Math.max(0, t0() - right), holeSize);
	}

	/** Touches inside the hole reach the focused actor; all others stop here. */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (x >= holeX && x <= holeX + holeSize && y >= holeY && y <= holeY + holeSize) return null;
		return super.hit(x, y, touchable);
	}

	/** Sets the panel text and places the panel above or below the hole, or beside it on the arrow's side. */
	public void setText(String text) {
		label.C1(text);
		float gap = j0() * 0.02f;
		if (arrow == null) {
			float y = holeY + holeSize * 0.5f < j0() * 0.5f ? holeY + holeSize + gap : holeY - panel.j0() - gap;
			panel.Z0((t0() - panel.t0()) * 0.5f, y);
			return;
		}
		// pointing right, the panel is to the left of the hole with the arrow at its right end; 180 the mirror
		boolean right = MathUtils.cosDeg(arrow.getRotation()) > 0;
		float w = (right ? holeX : t0() - holeX - holeSize) - gap;
		float mid = holeY + holeSize * 0.5f;
		panel.k1(w);
		back.k1(w);
		panel.Z0(right ? gap : holeX + holeSize, MathUtils.clamp(mid - panel.j0() * 0.5f, 0, j0() - panel.j0()));
		arrow.Z0(right ? w - arrow.t0() : 0, mid - panel.w0() - arrow.j0() * 0.5f);
		label.setBounds(right ? gap : arrow.t0(), 0, w - arrow.t0() - gap, panel.j0());
	}

	/** 0 points right (the arrow at the right end of the panel), 180 left; setText places both. */
	public void setArrowAngle(float degrees) {
		if (arrow == null) {
			arrow = new Image(Regions.arrow);
			arrow.V0(Align.center);
			panel.q1(arrow);
		}
		arrow.setRotation(degrees);
	}

	public void dismiss(final Runnable onDone, boolean animate) {
		if (animate) {
			V(Actions.y(Actions.i(0.2f), Actions.run(onDone)));
		} else {
			onDone.run();
		}
	}
}
