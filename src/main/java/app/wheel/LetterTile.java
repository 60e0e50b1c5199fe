package app.wheel;

import A0.E_2;
import A0.F_2;

import x0.j_2;
import x0.m_2;
import x0.n_2;
import x0.o_2;
import x0.p_2;
import x0.q_2;

import y0.g_2;

import z0.l_2;

import game.actions.OrbitAction;
import game.actions.PulseAction;
import game.rules.GameColors;
import game.shaders.LineShader;
import game.textures.Regions;

public class LetterTile extends w0.e_2 implements E_2.a_2 {

	static public g_2.a_2 normalStyle;

	static public g_2.a_2 selectedStyle;

	private char letter;
	public g_2 label;
	public int index;
	public boolean highlighted;
	private z0.f_2 region;

	private y0.d_2 body;

	public LineShader lineShader;

	private q_2 animation;
	private o_2 callbackAction;

	private n_2 spinAction;

	private m_2 rotateAction;

	private PulseAction pulseAction;

	private OrbitAction moveAction;

	private x0.b_2 fadeTo;

	private p_2 scaleTo;

	private j_2 sequence;

	private y0.d_2 flash;

	public float angle;

	private WordWheel owner;

	public LetterTile() {
		if (region == null) {
			region = new l_2(Regions.tile);
		}

		flash = new y0.d_2(new l_2(Regions.tile));
		flash.V0(1);
		q1(flash);

		body = new y0.d_2(region);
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
		e0.b_2 color = flash.Q();
		flash.O(color.a, color.b, color.c, 1.0f);
		// The flash grows to 1.3 scale and fades out over 0.3.
		flash.V(sequence);
	}

	private void centerLabel() {
		f0.e_2 l = F_2.e(f0.e_2.class);
		l.g(label.u1().a, label.v1());
		label.l1((t0() - l.p * label.s1()) * 0.5f);
		label.m1((j0() - label.j0()) * 0.5f);
		F_2.a(l);
	}

	private static g_2 createLabel(char letter, g_2.a_2 style) {
		g_2 label = new g_2(String.valueOf(letter), style);
		label.V0(12);
		return label;
	}

	/**
	 * Actions are reused, so they are reset and refilled instead of created each time.
	 */
	private void resetBody() {
		if (sequence == null) {
			sequence = new j_2();
			scaleTo = new p_2();
			fadeTo = new x0.b_2();
		} else {
			sequence.reset();
			scaleTo.reset();
			fadeTo.reset();
		}
		scaleTo.m(1.3f);
		scaleTo.j(0.3f);
		fadeTo.m(0f);
		fadeTo.j(0.3f);
		sequence.h(scaleTo);
		sequence.h(fadeTo);
	}

	@Override
	public void P(e0.b_2 color) {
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
		moveAction.k(t0.e_2.z);

		if (pulseAction == null) {
			pulseAction = new PulseAction();
		} else {
			pulseAction.reset();
		}
		pulseAction.setTarget(this, owner);
		pulseAction.j(duration);
		pulseAction.k(t0.e_2.y);

		// The angle changes while the actions are built, so the orbit can read the new value.
		this.angle = newAngle;
		if (rotateAction == null) {
			rotateAction = new m_2();
		} else {
			rotateAction.reset();
		}
		rotateAction.n(-360f);
		rotateAction.j(duration * 0.3f);

		if (spinAction == null) {
			spinAction = new n_2();
		} else {
			spinAction.reset();
		}
		spinAction.m(-360f);
		spinAction.j(0.17f);
		spinAction.k(t0.e_2.z);

		if (animation == null) {
			animation = new q_2();
		} else {
			animation.reset();
		}
		// All actions run in parallel; the callback runs at the start along with the rest.
		animation.h(moveAction);
		animation.h(rotateAction);
		animation.h(pulseAction);
		animation.h(spinAction);
		if (runnable != null) {
			if (callbackAction == null) {
				callbackAction = new o_2();
			} else {
				callbackAction.reset();
			}
			callbackAction.i(runnable);
			animation.h(callbackAction);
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
	}

	@Override
	public String toString() {
		return "" + letter;
	}
}
