package app.wheel;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import game.actions.OrbitAction;
import game.actions.PulseAction;
import game.rules.GameColors;
import game.shaders.LineShader;
import game.textures.Regions;

public class LetterTile extends Group implements Pool.Poolable {

	static public Label.LabelStyle normalStyle;

	static public Label.LabelStyle selectedStyle;

	private char letter;
	public Label label;
	public int index;
	public boolean highlighted;
	private Drawable region;

	private Image body;

	public LineShader lineShader;

	private SequenceAction animation;
	private RunnableAction callbackAction;

	private RotateToAction spinAction;

	private RotateByAction rotateAction;

	private PulseAction pulseAction;

	private OrbitAction moveAction;

	private AlphaAction fadeTo;

	private ScaleToAction scaleTo;

	private ParallelAction sequence;

	private Image flash;

	public float angle;

	private WordWheel owner;

	public LetterTile() {
		if (region == null) {
			region = new TextureRegionDrawable(Regions.tile);
		}

		flash = new Image(new TextureRegionDrawable(Regions.tile));
		flash.V0(1);
		q1(flash);

		body = new Image(region);
		g1(body.t0(), body.j0());
		V0(1);
		q1(body);

		// The letter is still unset here; setup replaces the text.
		label = createLabel(letter, normalStyle);
		q1(label);
	}

	private void showFlash() {
		resetBody();
		flash.j1(true);
		flash.c1(1.0f);
		Color color = flash.Q();
		flash.O(color.a, color.b, color.c, 1.0f);
		// The flash grows to 1.3 scale and fades out over 0.3.
		flash.V(sequence);
	}

	private void centerLabel() {
		GlyphLayout l = Pools.e(GlyphLayout.class);
		l.g(label.u1().a, label.v1());
		label.l1((t0() - l.p * label.s1()) * 0.5f);
		label.m1((j0() - label.j0()) * 0.5f);
		Pools.a(l);
	}

	private static Label createLabel(char letter, Label.LabelStyle style) {
		Label label = new Label(String.valueOf(letter), style);
		label.V0(12);
		return label;
	}

	/**
	 * Actions are reused, so they are reset and refilled instead of created each time.
	 */
	private void resetBody() {
		if (sequence == null) {
			sequence = new ParallelAction();
			scaleTo = new ScaleToAction();
			fadeTo = new AlphaAction();
		} else {
			sequence.reset();
			scaleTo.reset();
			fadeTo.reset();
		}
		scaleTo.m(1.3f);
		scaleTo.j(0.3f);
		fadeTo.m(0f);
		fadeTo.j(0.3f);
		sequence.addAction(scaleTo);
		sequence.addAction(fadeTo);
	}

	@Override
	public void P(Color color) {
		body.P(color);
		flash.P(color);
	}

	public char getLetter() {
		return letter;
	}

	public void setup(char letter, int index, WordWheel owner) {
		this.letter = letter;
		this.index = index;
		this.owner = owner;
		flash.j1(false);
		label.C1("" + letter);
		setHighlighted(false);
	}

	public void clearHighlight() {
		highlighted = false;
		if (lineShader != null) {
			lineShader.j1(false);
		}
	}

	public void applyScale(float scale, int length) {
		c1(scale);
		if (label != null) {
			// Scales the text to the tile's scaled height, then centres it again.
			label.z1(j0() * p0() * GameColors.sizeScaleForLevel(length) / label.j0());
			centerLabel();
		}
	}

	public void setHighlighted(boolean highlight) {
		body.j1(highlight);
		// Turning it off also hides the tile's line.
		if (highlight) {
			label.B1(selectedStyle);
			showFlash();
		} else {
			clearHighlight();
			label.B1(normalStyle);
		}
	}

	public void moveTo(float newAngle, Runnable runnable) {
		float duration = 0.25f;
		if (moveAction == null) {
			moveAction = new OrbitAction();
		} else {
			moveAction.reset();
		}
		moveAction.setTarget(this, owner);
		moveAction.j(duration);
		moveAction.k(Interpolation.z);

		if (pulseAction == null) {
			pulseAction = new PulseAction();
		} else {
			pulseAction.reset();
		}
		pulseAction.setTarget(this, owner);
		pulseAction.j(duration);
		pulseAction.k(Interpolation.y);

		// The angle changes while the actions are built, so the orbit can read the new value.
		this.angle = newAngle;
		if (rotateAction == null) {
			rotateAction = new RotateByAction();
		} else {
			rotateAction.reset();
		}
		rotateAction.n(-360f);
		rotateAction.j(duration * 0.3f);

		if (spinAction == null) {
			spinAction = new RotateToAction();
		} else {
			spinAction.reset();
		}
		spinAction.m(-360f);
		spinAction.j(0.17f);
		spinAction.k(Interpolation.z);

		if (animation == null) {
			animation = new SequenceAction();
		} else {
			animation.reset();
		}
		// The actions run one after another; the callback runs last.
		animation.addAction(moveAction);
		animation.addAction(rotateAction);
		animation.addAction(pulseAction);
		animation.addAction(spinAction);
		if (runnable != null) {
			if (callbackAction == null) {
				callbackAction = new RunnableAction();
			} else {
				callbackAction.reset();
			}
			callbackAction.setRunnable(runnable);
			animation.addAction(callbackAction);
		}
		V(animation);
	}

	@Override
	public boolean equals(Object o) {
		// Tiles are equal by index only; passing a non-tile throws ClassCastException.
		LetterTile that = (LetterTile) o;
		return index == that.index;
	}

	@Override
	public void reset() {
		highlighted = false;
		// Clears the shared step so the next layout measures it again.
		OrbitAction.angleStep = 0.0f;
		// The line belongs to the wheel that used the tile; the next wheel makes its own.
		if (lineShader != null) lineShader.dispose();
		lineShader = null;
	}

	@Override
	public String toString() {
		return "" + letter;
	}
}
