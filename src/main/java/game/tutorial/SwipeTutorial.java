/*
 * Sets the tutorial text and animates a finger image that traces the first word over the wheel's
 * letter tiles. The finger appears on the first letter, slides for 0.4 s to each next letter,
 * fades out, waits 0.5 s and then loops.
 */
package game.tutorial;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import app.wheel.LetterTile;
import app.wheel.WordWheel;
import game.level.GameLevelScreen;
import game.services.LocaleManager;
import game.textures.Regions;

/** A finger traces the first word over the wheel's tiles. */
public class SwipeTutorial extends Tutorial {

	public SwipeTutorial(GameLevelScreen screen, WordWheel wheel) {
		super(screen);
	}

	public void setWords(Array<LetterTile> tiles, Array<String> words) {
		setText(LocaleManager.get("swipe_tutorial"));
		Image finger = new Image(Regions.finger);
		finger.getColor().a = 0;
		addActor(finger);
		// the fingertip (top centre of the image) visits the letters in order
		SequenceAction trace = new SequenceAction();
		Array<LetterTile> used = new Array<LetterTile>();
		String word = words.first();
		for (int i = 0; i < word.length(); i++) {
			for (int j = 0; j < tiles.size; j++) {
				LetterTile tile = tiles.get(j);
				// Each letter takes the first unused tile with that letter, so a repeated letter
				// visits two different tiles. A letter with no free tile is skipped.
				if (tile.getLetter() == word.charAt(i) && !used.contains(tile, true)) {
					used.add(tile);
					Vector2 p = tile.localToStageCoordinates(new Vector2(tile.getWidth() * 0.5f, tile.getHeight() * 0.5f));
					// Offsets the image so its top centre sits on the tile centre: a 64x64 finger
					// over a centre at (200, 300) is placed at (168, 236).
					float x = p.x - finger.getWidth() * 0.5f, y = p.y - finger.getHeight();
					trace.addAction(i == 0 ? Actions.sequence(Actions.moveTo(x, y), Actions.fadeIn(0.2f))
							: Actions.moveTo(x, y, 0.4f));
					break;
				}
			}
		}
		trace.addAction(Actions.fadeOut(0.2f));
		trace.addAction(Actions.delay(0.5f));
		finger.addAction(Actions.forever(trace));
	}
}
