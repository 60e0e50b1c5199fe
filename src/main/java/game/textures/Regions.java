package game.textures;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** Game pictures, each loaded from ui/<field name>.png at start. */
public class Regions {
	/**
	 * Plain static fields, null until they are filled at start.
	 */
	public static TextureRegion wheel, tile, pixel, panel, button, buttonDown, bomb, goldPack, monster, drop, prompt,
			rocket, effect, lock, coin, finger, arrow, star, menu, sound;
}
