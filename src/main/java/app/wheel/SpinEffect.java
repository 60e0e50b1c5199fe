package app.wheel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import game.textures.Regions;

/**
 * Stars and sparks orbiting the centre of the target. The count follows params.level, the speed lies
 * between params.minSpeed and params.maxSpeed (pixels a frame); a step adds a burst of speed that
 * params.damping takes away again. The params are read live on every draw.
 */
public class SpinEffect {

	private final Actor target;
	private final SpinParams params;
	private final int density;
	private final Array<ShapedSprite> sprites = new Array<ShapedSprite>();

	public SpinEffect(Actor target, SpinParams params, int density) {
		this.target = target;
		this.params = params;
		this.density = density;
	}

	/** A burst: every particle speeds up, more for higher steps. */
	public void setStep(int step) {
		for (ShapedSprite s : sprites) {
			// Only existing particles get the burst, and the step is capped at 5: step 7 adds 5 ×
			// maxSpeed to each growth.
			s.growth += params.maxSpeed * Math.min(step, 5);
		}
	}

	public void draw(Batch batch) {
		// The count is recomputed on every draw, so a level change shows at once. Density 2 at
		// level 3 gives 24.
		int count = density * (6 + params.level * 2);
		while (sprites.size < count) {
			sprites.add(spawn());
		}
		// When the level or density drops, the extra sprites are cut from the end.
		sprites.truncate(count);
		float delta = Gdx.graphics.getDeltaTime();
		float cx = target.getX() + target.getWidth() * 0.5f;
		float cy = target.getY() + target.getHeight() * 0.5f;
		float alpha = batch.getColor().a * params.opacity;
		for (ShapedSprite s : sprites) {
			s.age += delta;
			// Damping applies once per frame, not per second, so the burst fades faster at higher
			// frame rates.
			s.growth *= params.damping;
			// speed is the particle's place between the live min and max speeds
			float px = MathUtils.lerp(params.minSpeed, params.maxSpeed, s.speed) + s.growth;
			// px is pixels per frame. Times 60 and delta it gives this frame's travel at 60 fps,
			// and dividing by the radius turns that into radians.
			s.rotation += px * 60f * delta / s.radius * MathUtils.radiansToDegrees;
			// The size pulses between minSize and maxSize. offsetX shifts each particle's phase so
			// they don't pulse together.
			float size = MathUtils.lerp(s.minSize, s.maxSize, 0.5f + 0.5f * MathUtils.sin(s.age * 4f + s.offsetX));
			s.setBounds(cx + MathUtils.cosDeg(s.rotation) * s.radius - size * 0.5f,
					cy + MathUtils.sinDeg(s.rotation) * s.radius - size * 0.5f, size, size);
			s.setOriginCenter();
			s.setRotation(s.rotation);
			s.setColor(1f, 1f, 1f, alpha * s.alpha);
			s.draw(batch);
		}
	}

	private ShapedSprite spawn() {
		boolean star = MathUtils.randomBoolean();
		ShapedSprite s = new ShapedSprite(star ? Regions.star : Regions.pixel);
		s.shape = star ? ShapedSprite.Shape.STAR : ShapedSprite.Shape.DISC;
		// The orbit lies between 0.9 and 1.15 of half the target's height.
		s.radius = target.getHeight() * 0.5f * MathUtils.random(0.9f, 1.15f);
		s.rotation = MathUtils.random(360f);
		s.speed = MathUtils.random();
		s.offsetX = MathUtils.random(MathUtils.PI2);
		s.minSize = target.getWidth() * (star ? 0.02f : 0.006f);
		s.maxSize = s.minSize * 2f;
		s.alpha = MathUtils.random(0.5f, 1f);
		return s;
	}
}
