/*
 * Extends libGDX's AssetManager with the game's fixed load list. loadAll queues the sounds, one
 * texture per given name under ui/, the font, the UI atlas and two shaders, then blocks until all
 * are loaded. After that, get and region find their assets, while texture loads any other path
 * when it is first asked for.
 */
package game.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ShaderProgramLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import game.services.Constants;

/** The game's assets: everything is queued by loadAll and read back with get. */
public class AssetStore extends AssetManager {

	public static final String[] SOUNDS = {"sfx/SELECT_1.mp3", "sfx/SELECT_2.mp3", "sfx/SELECT_3.mp3",
			"sfx/SELECT_4.mp3", "sfx/SELECT_5.mp3", "sfx/SELECT_6.mp3", "sfx/SELECT_7.mp3", "sfx/SELECT_8.mp3",
			"sfx/shuffle.mp3", "sfx/rocket.mp3", "sfx/hint.mp3", "sfx/blast.mp3"};

	/** Queues every asset the game uses and waits until they are loaded. */
	public void loadAll(String... regions) {
		for (String sound : SOUNDS) load(sound, Sound.class);
		// A name given here becomes ui/<name>.png, the same path region builds.
		for (String name : regions) load("ui/" + name + ".png", Texture.class);
		load(Constants.FONT, BitmapFont.class);
		load(Constants.UI_ATLAS, TextureAtlas.class);
		// With no parameter, libGDX's shader loader takes the vertex file from the fragment path
		// by swapping .frag for .vert.
		load("shader/line.frag", ShaderProgram.class);
		ShaderProgramLoader.ShaderProgramParameter dial = new ShaderProgramLoader.ShaderProgramParameter();
		dial.vertexFile = "shader/line.vert";
		dial.fragmentFile = "shader/dial.fsh";
		// The dial shader shares line.vert and is keyed by its fragment path.
		load("shader/dial.fsh", ShaderProgram.class, dial);
		finishLoading();
	}

	public TextureRegion region(String name) {
		// A new region covering the whole texture is created on each call.
		return new TextureRegion(get("ui/" + name + ".png", Texture.class));
	}

	/** Loads a picture (a background) on first use. */
	public Texture texture(String path) {
		if (!isLoaded(path)) {
			load(path, Texture.class);
			// This blocks until only this path is loaded, so the get below finds it. Later calls
			// with the same path skip the load.
			finishLoadingAsset(path);
		}
		return get(path, Texture.class);
	}
}
