package game.shaders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

import game.textures.Regions;

/** Draws the line between two screen points (pixels, y up) with the line shader over the stage. */
public class LineShader extends Actor implements Disposable {

	public int tileCount;
	public float startX, startY, endX, endY;

	private final ShaderProgram program;

	public LineShader(ShaderProgram program) {
		this.program = program;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A zero-length line draws nothing.
		if (startX == endX && startY == endY) return;
		Color c = getColor();
		batch.setShader(program);
		program.setUniformf("u_start", startX, startY);
		program.setUniformf("u_end", endX, endY);
		// Fewer tiles are bigger, so their line is thicker (half width in pixels of the screen-sized actor).
		program.setUniformf("u_width", getWidth() * (0.016f - tileCount * 0.001f));
		program.setUniformf("u_color", c.r, c.g, c.b, c.a * parentAlpha);
		// One pixel quad covers the whole stage; the shader decides where the line shows.
		batch.draw(Regions.pixel, getX(), getY(), getStage().getWidth(), getStage().getHeight());
		// The default shader is restored, so later batch draws are unaffected.
		batch.setShader(null);
	}

	/** The program belongs to the AssetStore; the line only leaves the stage. */
	@Override
	public void dispose() {
		remove();
	}
}
