/*
 * Keeps one shared libGDX pool that creates a new LetterTile whenever it is empty.
 */
package game.pools;

import com.badlogic.gdx.utils.Pool;

import app.wheel.LetterTile;

public class GamePools {

	public static final Pool<LetterTile> letterTiles = new Pool<LetterTile>() {
		@Override
		protected LetterTile newObject() {
			return new LetterTile();
		}
	};
}
