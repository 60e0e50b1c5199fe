package game.hints;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.textures.Regions;

/** The sparkle that flies from a hint source to a tile. */
public class RevealEffect extends Image {

	public RevealEffect() {
		super(Regions.effect);
		setSize(40, 40);
	}

	public void stop() {
		// Stops a flight where it is. The sparkle is not removed from the stage here.
		clearActions();
	}
}
