/*
 * Plays a SpinEffect over a target actor together with a full-screen shader dial, raising the
 * effect's level step by step. Callers set the target, call ensureDial once the group is on a
 * stage, and then drive levels either with spinTo or with start(steps), after which draw advances
 * one level per interval until steps is reached. While settling, draw raises the group alpha by
 * 0.05 per frame and passes that alpha to the dial shader. stop fades out and then pauses and
 * hides the dial.
 */
package app.wheel;

import com.badlogic.gdx.utils.Disposable;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.assets.AssetStore;
import game.shaders.ShaderActor;

public class Spinner extends Group implements Disposable {

	private SpinParams params;

	private SpinEffect effect;

	private Actor target;

	private ShaderProgram shader;

	private boolean active;

	private boolean settling;

	private boolean spinning;

	private float elapsed;

	private float interval;

	private int steps;

	private int step;

	public ShaderActor dial;

	private AssetStore assets;

	public Spinner(AssetStore assets) {
		super();
		params = new SpinParams();
		this.assets = assets;
		// Starts fully transparent; draw fades it in.
		getColor().a = 0f;
	}

	/**
	 * Speeds scale with stage width, e.g. a width of 1000 gives 3 to 6; the group must be on a
	 * stage and the target set first.
	 */
	private void configureSpin() {
		params.level = 0;
		params.opacity = 0.8f;
		params.minSpeed = getStage().getWidth() * 0.003f;
		params.maxSpeed = getStage().getWidth() * 0.006f;
		params.damping = 0.98f;
		effect = new SpinEffect(target, params, 1);
	}

	public void ensureDial() {
		// Each part is built once; the effect comes first because configureSpin needs the stage
		// and the target.
		if (effect == null) {
			setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			configureSpin();
		}
		if (shader == null) {
			shader = assets.get("shader/dial.fsh", ShaderProgram.class);
		}
		if (dial == null) {
			dial = new ShaderActor(shader);
			dial.setPaused(true);
			dial.setWidth(Gdx.graphics.getWidth());
			dial.setHeight(Gdx.graphics.getHeight());
			// The diameter is the target height converted from stage units to screen pixels; the
			// centre sits at half width and at the target's vertical middle as a fraction of stage
			// height.
			dial.setFloatUniform("u_dial_diameter", target.getHeight() * (Gdx.graphics.getWidth() / getStage().getWidth()));
			dial.setVectorUniform("u_center", new Vector2(0.5f, (target.getY() + target.getHeight() * 0.5f) /
					getStage().getHeight()));
			addActor(dial);
		}
	}

	public void start(int steps) {
		elapsed = 0f;
		step = 0;
		// e.g. steps 4 gives 0.25 s between levels; steps 0 makes the interval infinite, so no
		// level ever fires.
		interval = 1f / steps;
		this.steps = steps;
		setVisible(true);
		getColor().a = 0f;
		active = true;
		settling = true;
	}

	public void setTarget(Actor target) {
		this.target = target;
	}

	public void spinTo(int num) {
		// Steps 3, 5, 7 and 10 also raise the speed range, and other steps keep the last speeds;
		// numbers above 16, and negative ones, take level 28.
		switch (num) {
			case 0:
			// Returns at once, so spinning, visibility and the effect step stay as they were until
			// the fade ends.
			stop();
			return;
			case 1:
			params.level = 0;
			dial.setPaused(false);
			if (!active) {
				dial.setVisible(true);
			}
			break;
			case 2:
			params.level = 2;
			break;
			case 3:
			params.level = 4;
			params.minSpeed = getStage().getWidth() * 0.004f;
			params.maxSpeed = getStage().getWidth() * 0.007f;
			break;
			case 4:
			params.level = 6;
			break;
			case 5:
			params.level = 8;
			params.minSpeed = getStage().getWidth() * 0.005f;
			params.maxSpeed = getStage().getWidth() * 0.008f;
			break;
			case 6:
			params.level = 10;
			break;
			case 7:
			params.level = 12;
			params.minSpeed = getStage().getWidth() * 0.006f;
			params.maxSpeed = getStage().getWidth() * 0.009f;
			break;
			case 8:
			params.level = 14;
			break;
			case 9:
			params.level = 16;
			break;
			case 10:
			params.level = 18;
			params.minSpeed = getStage().getWidth() * 0.007f;
			params.maxSpeed = getStage().getWidth() * 0.01f;
			break;
			case 11:
			params.level = 20;
			break;
			case 12:
			params.level = 22;
			break;
			case 13:
			params.level = 24;
			break;
			case 14:
			params.level = 26;
			break;
			case 15:
			params.level = 27;
			break;
			case 16:
			params.level = 28;
			break;
			default:
			params.level = 28;
			break;
		}
		spinning = true;
		effect.setStep(num);
		dial.setPaused(false);
		setVisible(true);

		if (getColor().a < 1f) {
			settling = true;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		Color color = getColor();
		// The effect draws with the group's alpha, and then the batch alpha is set back to 1 so
		// later draws are not faded.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (spinning && effect != null) {
			effect.draw(batch);
		}
		if (dial != null) {
			dial.setFloatUniform("u_alpha", color.a);
		}
		batch.setColor(color.r, color.g, color.b, 1f);

		if (active) {
			// The check runs before this frame's delta is added, so a level fires on the draw
			// after elapsed reaches interval.
			if (elapsed >= interval) {
				spinTo(++step);
				elapsed = 0f;
				// After the last step the timed run ends, but settling keeps the fade-in going.
				if (step >= steps) {
					active = false;
					settling = true;
				}
			}
			elapsed += Gdx.graphics.getDeltaTime();
		}

		if (settling) {
			getColor().a += 0.05f;
			if (getColor().a >= 1f) {
				settling = false;
			}
		}
	}

	@Override
	public void dispose() {
		if (dial != null) {
			dial.dispose();
		}
	}

	public void stop() {
		RunnableAction runnable = new RunnableAction();
		runnable.setRunnable(new Runnable() {
			@Override
			public void run() {
				spinning = false;
				dial.setPaused(true);
				dial.setVisible(false);
			}
		});
		// Fades out over 0.1 and then hides the dial, so the effect can finish its last frame.
		addAction(new SequenceAction(Actions.fadeOut(0.1f), runnable));
	}
}
