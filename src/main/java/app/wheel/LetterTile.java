/*
 * A poolable scene2d group that shows one letter over a tile body, with a flash image behind it
 * that scales up and fades whenever the tile is highlighted. WordWheel calls setup to reuse a
 * pooled tile for a letter and index, applyScale to size the label, setHighlighted as the letter
 * enters or leaves a selection, and moveTo to animate it to a new slot. Every action lives in a
 * field and is reset before reuse rather than rebuilt. reset clears the highlight flag, zeroes the
 * shared OrbitAction step and disposes the tile's line.
 */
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
import com.badlogic.gdx.utils.Align;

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

	private ParallelAction flashAction;

	private Image flash;

	public float angle;

	private WordWheel owner;

	public LetterTile() {
		if (region == null) {
			region = new TextureRegionDrawable(Regions.tile);
		}

		// Added first, so the flash is drawn beneath the body image.
		flash = new Image(new TextureRegionDrawable(Regions.tile));
		flash.setOrigin(Align.center);
		addActor(flash);

		body = new Image(region);
		// The group takes the body's size, so the origin and the label centring are measured on
		// the tile.
		setSize(body.getWidth(), body.getHeight());
		setOrigin(Align.center);
		addActor(body);

		// letter still holds the default char here; setup replaces the text later.
		label = createLabel(letter, normalStyle);
		addActor(label);
	}

	private void showFlash() {
		// Restores full opacity and scale first, because the previous flash ended at alpha 0 and
		// scale 1.3.
		resetFlash();
		flash.setVisible(true);
		flash.setScale(1.0f);
		Color color = flash.getColor();
		flash.setColor(color.r, color.g, color.b, 1.0f);
		flash.addAction(flashAction);
	}

	private void centerLabel() {
		// Label x uses the measured text width times the font scale, so the glyphs and not the
		// label box are centred; y centres the label's own height.
		GlyphLayout l = Pools.obtain(GlyphLayout.class);
		l.setText(label.getStyle().font, label.getText());
		label.setX((getWidth() - l.width * label.getFontScaleX()) * 0.5f);
		label.setY((getHeight() - label.getHeight()) * 0.5f);
		Pools.free(l);
	}

	private static Label createLabel(char letter, Label.LabelStyle style) {
		Label label = new Label(String.valueOf(letter), style);
		label.setOrigin(Align.bottomLeft);
		return label;
	}

	private void resetFlash() {
		// Reset empties the parallel action, so both children are added back on every call.
		if (flashAction == null) {
			flashAction = new ParallelAction();
			scaleTo = new ScaleToAction();
			fadeTo = new AlphaAction();
		} else {
			flashAction.reset();
			scaleTo.reset();
			fadeTo.reset();
		}
		scaleTo.setScale(1.3f);
		scaleTo.setDuration(0.3f);
		fadeTo.setAlpha(0f);
		fadeTo.setDuration(0.3f);
		flashAction.addAction(scaleTo);
		flashAction.addAction(fadeTo);
	}

	@Override
	public void setColor(Color color) {
		// Tints the body and the flash only; the label and the group's own colour are left as they
		// are.
		body.setColor(color);
		flash.setColor(color);
	}

	public char getLetter() {
		return letter;
	}

	public void setup(char letter, int index, WordWheel owner) {
		this.letter = letter;
		this.index = index;
		this.owner = owner;
		// Hides any leftover flash and drops the highlight, so a pooled tile starts plain.
		flash.setVisible(false);
		label.setText("" + letter);
		setHighlighted(false);
	}

	public void clearHighlight() {
		highlighted = false;
		if (lineShader != null) {
			lineShader.setVisible(false);
		}
	}

	public void applyScale(float scale, int length) {
		setScale(scale);
		if (label != null) {
			// Font scale is the scaled tile height times the length factor, divided by the label
			// height; e.g. height 100, scale 0.8, factor 0.5 and label height 40 give 1.0.
			label.setFontScale(getHeight() * getScaleX() * GameColors.sizeScaleForLevel(length) / label.getHeight());
			centerLabel();
		}
	}

	public void setHighlighted(boolean highlight) {
		// The body image is shown only while the tile is highlighted.
		body.setVisible(highlight);
		if (highlight) {
			label.setStyle(selectedStyle);
			showFlash();
		} else {
			clearHighlight();
			label.setStyle(normalStyle);
		}
	}

	public void moveTo(float newAngle, Runnable runnable) {
		// Orbit and pulse take 0.25 s each, the rotate-by takes 0.075 s (0.25 × 0.3) and the final
		// rotate-to takes 0.17 s.
		float duration = 0.25f;
		if (moveAction == null) {
			moveAction = new OrbitAction();
		} else {
			moveAction.reset();
		}
		moveAction.setTarget(this, owner);
		moveAction.setDuration(duration);
		moveAction.setInterpolation(Interpolation.sineOut);

		if (pulseAction == null) {
			pulseAction = new PulseAction();
		} else {
			pulseAction.reset();
		}
		pulseAction.setTarget(this, owner);
		pulseAction.setDuration(duration);
		pulseAction.setInterpolation(Interpolation.sineIn);

		this.angle = newAngle;
		if (rotateAction == null) {
			rotateAction = new RotateByAction();
		} else {
			rotateAction.reset();
		}
		rotateAction.setAmount(-360f);
		rotateAction.setDuration(duration * 0.3f);

		if (spinAction == null) {
			spinAction = new RotateToAction();
		} else {
			spinAction.reset();
		}
		spinAction.setRotation(-360f);
		spinAction.setDuration(0.17f);
		spinAction.setInterpolation(Interpolation.sineOut);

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
		// Without a runnable no callback is appended, so one set by an earlier call does not run
		// again.
		if (runnable != null) {
			if (callbackAction == null) {
				callbackAction = new RunnableAction();
			} else {
				callbackAction.reset();
			}
			callbackAction.setRunnable(runnable);
			animation.addAction(callbackAction);
		}
		addAction(animation);
	}

	@Override
	public boolean equals(Object o) {
		LetterTile that = (LetterTile) o;
		// Tiles are equal when their indexes match, whatever their letters.
		return index == that.index;
	}

	@Override
	public void reset() {
		highlighted = false;
		// angleStep is static, so freeing any tile zeroes it for every tile; WordWheel.layoutTiles
		// recomputes it when it finds zero.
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
