/*
 * An image of the drop picture, which Tile scales and centres.
 */
package game.puzzle;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.textures.Regions;

public class MonsterDrop extends Image {

	public MonsterDrop() {
		super(Regions.drop);
	}
}
