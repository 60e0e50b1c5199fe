package game.shaders;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectMap;

import game.textures.Regions;

/**
 * Draws its program over the whole stage. Its size is the screen size in pixels (u_resolution);
 * u_time runs while it is not paused; the other uniforms are kept and applied at each draw.
 */
public class ShaderActor extends Actor implements Disposable {

	private final ShaderProgram program;
	/**
	 * Kept between draws and applied at each one.
	 */
	private final ObjectFloatMap<String> floats = new ObjectFloatMap<String>();
	private final ObjectMap<String, Vector2> vectors = new ObjectMap<String, Vector2>();
	private boolean paused;
	private float time;

	public ShaderActor(ShaderProgram program) {
		this.program = program;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setFloatUniform(String name, float value) {
		floats.put(name, value);
	}

	public void setVectorUniform(String name, Vector2 value) {
		// Values are copied into a held vector, so the caller may reuse its Vector2.
		Vector2 v = vectors.get(name);
		if (v == null) vectors.put(name, v = new Vector2());
		v.x = value.x;
		v.y = value.y;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Time freezes while paused and resumes from the same value.
		if (!paused) time += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The program is set on the batch before any uniform is written.
		batch.setShader(program);
		program.setUniformf("u_time", time);
		// The actor's own size, not the stage's.
		program.setUniformf("u_resolution", getWidth(), getHeight());
		for (ObjectFloatMap.Entry<String> e : floats) program.setUniformf(e.key, e.value);
		for (ObjectMap.Entry<String, Vector2> e : vectors) program.setUniformf(e.key, e.value);
		// One pixel quad covers the whole stage; the program shades it.
		batch.draw(Regions.pixel, getX(), getY(), getStage().getWidth(), getStage().getHeight());
		// The default shader is restored, so later batch draws are unaffected.
		batch.setShader(null);
	}

	/** The program belongs to the AssetStore; the actor only leaves the stage. */
	@Override
	public void dispose() {
		remove();
	}
}
