/*
 * Shows the gold pack picture with a count over its tile and saves each count to Progress. It
 * values the pack at five coins per count.
 */
package game.puzzle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.data.Progress;
import game.textures.Regions;
import game.util.SharedResources;

/** The gold pack inside its tile: worth 5 coins per count left. */
public class GoldPack extends Group {

	public boolean collected;
	private final Label counter;
	private int count;

	public GoldPack(Tile tile) {
		setSize(tile.getWidth(), tile.getHeight());
		counter = SharedResources.picturedLabel(this, new Image(Regions.goldPack));
	}

	public void setCounter(int count) {
		this.count = count;
		Progress.setGoldPackCounter(count);
		counter.setText(String.valueOf(count));
	}

	public int getCoins() {
		// The value is never below 5: a count of 3 gives 15 coins, and a count of 0 or less still
		// gives 5.
		return Math.max(5, count * 5);
	}
}
