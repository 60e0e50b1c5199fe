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

	/**
	 * The hole's side is the target's larger side times scale.
	 */
	public float scale = 1;
	public Listener listener;
	public int step;
	public Group panel;
	protected Label label;

	/**
	 * Four dim strips around the hole: below, above, left and right.
	 */
	private Image[] dims = new Image[4];
	Image arrow;
	private Image back;
	private Actor target;
	private float holeX, holeY, holeSize;
	private Vector2 tmp = new Vector2();

	public Tutorial(GameLevelScreen screen) {
		// Covers the whole stage; hole positions are in this group's coordinates.
		setSize(screen.stage.getWidth(), screen.stage.getHeight());
		for (int i = 0; i < 4; i++) {
			dims[i] = new Image(SharedResources.dim());
			addActor(dims[i]);
		}
		panel = new Group();
		// The panel is 80% of the width and 20% of the height.
		panel.setSize(getWidth() * 0.8f, getHeight() * 0.2f);
		back = new Image(Regions.panel);
		back.setSize(panel.getWidth(), panel.getHeight());
		panel.addActor(back);
		label = new Label("", SharedResources.labelStyle());
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setBounds(panel.getWidth() * 0.1f, 0, panel.getWidth() * 0.8f, panel.getHeight());
		panel.addActor(label);
		addActor(panel);
	}

	public void focusOn(Actor target, Shape shape) {
		this.target = target;
		// The hole is placed at once, so touches line up before the first act.
		updateHole();
		addAction(Actions.fadeIn(0.3f));
	}

	// the target may move (slide-ins), so the hole follows it
	@Override
	public void act(float delta) {
		super.act(delta);
		// Skipped until focusOn sets a target.
		if (target != null) updateHole();
	}

	private void updateHole() {
		target.localToActorCoordinates(this, tmp.set(target.getWidth() * 0.5f, target.getHeight() * 0.5f));
		// Example: an 80 by 60 target at scale 1.2 gives a 96 hole centred on it.
		holeSize = Math.max(target.getWidth(), target.getHeight()) * scale;
		holeX = tmp.x - holeSize * 0.5f;
		holeY = tmp.y - holeSize * 0.5f;
		float top = holeY + holeSize, right = holeX + holeSize;
		// Math.max keeps a strip at zero size when the hole reaches past an edge.
		dims[0].setBounds(0, 0, getWidth(), Math.max(0, holeY));
		dims[1].setBounds(0, top, getWidth(), Math.max(0, getHeight() - top));
		dims[2].setBounds(0, holeY, Math.max(0, holeX), holeSize);
		dims[3].setBounds(right, holeY, Math.max(0, getWidth() - right), holeSize);
	}

	/** Touches inside the hole reach the focused actor; all others stop here. */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null lets the stage try the actors beneath this one.
		if (x >= holeX && x <= holeX + holeSize && y >= holeY && y <= holeY + holeSize) return null;
		return super.hit(x, y, touchable);
	}

	/** Sets the panel text and places the panel above or below the hole, or beside it on the arrow's side. */
	public void setText(String text) {
		label.setText(text);
		float gap = getHeight() * 0.02f;
		if (arrow == null) {
			// If the hole's centre is in the lower half, the panel goes above it, otherwise below,
			// with a gap of 2% of the height.
			float y = holeY + holeSize * 0.5f < getHeight() * 0.5f ? holeY + holeSize + gap : holeY - panel.getHeight() - gap;
			panel.setPosition((getWidth() - panel.getWidth()) * 0.5f, y);
			return;
		}
		// pointing right, the panel is to the left of the hole with the arrow at its right end; 180 the mirror
		boolean right = MathUtils.cosDeg(arrow.getRotation()) > 0;
		// The room beside the hole minus the gap: a hole at x = 300 pointing right on an 800 high
		// stage gives 300 - 16 = 284.
		float w = (right ? holeX : getWidth() - holeX - holeSize) - gap;
		float mid = holeY + holeSize * 0.5f;
		panel.setWidth(w);
		back.setWidth(w);
		// Centred on the hole's middle and clamped to stay on the stage.
		panel.setPosition(right ? gap : holeX + holeSize, MathUtils.clamp(mid - panel.getHeight() * 0.5f, 0, getHeight() - panel.getHeight()));
		// The arrow lives in panel coordinates, so panel.getY() is subtracted.
		arrow.setPosition(right ? w - arrow.getWidth() : 0, mid - panel.getY() - arrow.getHeight() * 0.5f);
		// The label takes what the arrow and the gap leave.
		label.setBounds(right ? gap : arrow.getWidth(), 0, w - arrow.getWidth() - gap, panel.getHeight());
	}

	/** 0 points right (the arrow at the right end of the panel), 180 left; setText places both. */
	public void setArrowAngle(float degrees) {
		// The arrow is made once and reused; setText must run afterwards to place it.
		if (arrow == null) {
			arrow = new Image(Regions.arrow);
			arrow.setOrigin(Align.center);
			panel.addActor(arrow);
		}
		arrow.setRotation(degrees);
	}

	/**
	 * With animate, onDone runs after a 0.2 s fade; the group is not removed here.
	 */
	public void dismiss(final Runnable onDone, boolean animate) {
		if (animate) {
			addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(onDone)));
		} else {
			onDone.run();
		}
	}
}
