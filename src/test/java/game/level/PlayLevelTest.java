/*
 * Plays the first level end to end through the real wheel input: a non-word, a found word, a
 * restart that restores it, and the word that completes the level and leads to the next. swipe()
 * is shared with other tests.
 */
package game.level;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.utils.Array;

import app.wheel.LetterTile;
import game.GdxTestSupport;
import game.core.GameState;
import game.data.Progress;
import game.panels.ResultPopup;
import game.puzzle.Tile;
import game.services.Inventory;
import game.services.LocaleManager;

public class PlayLevelTest {

	/** Swipes a word over the wheel's tiles as a finger does: down, drag over each letter, up. */
	public static void swipe(GameLevelScreen screen, String word) {
		// Tiles are matched by identity, so a repeated letter takes a different tile; a letter
		// missing from the wheel is skipped.
		Array<LetterTile> used = new Array<>();
		for (int i = 0; i < word.length(); i++) {
			for (LetterTile t : screen.wordWheel.tiles) {
				if (t.getLetter() == word.charAt(i) && !used.contains(t, true)) {
					used.add(t);
					float x = t.getX() + t.getOriginX(), y = t.getY() + t.getOriginY();
					// Only the first letter presses down; every letter, the first included, is
					// then dragged over.
					if (i == 0) screen.wordWheel.inputListener.touchDown(null, x, y, 0, 0);
					screen.wordWheel.inputListener.touchDragged(null, x, y, 0);
					break;
				}
			}
		}
		screen.wordWheel.inputListener.touchUp(null, 0, 0, 0, 0);
	}

	static int revealed(GameLevelScreen screen) {
		int n = 0;
		for (Tile t : screen.board.puzzleBoard.getTiles()) if (t.isRevealed()) n++;
		return n;
	}

	@Test
	public void playsALevelThroughToTheNextAndResumesIt() throws Exception {
		GameState game = GdxTestSupport.startGame();
		GameLevelScreen screen = GdxTestSupport.play(game);
		assertEquals(0, screen.board.level.index);
		Array<String> words = screen.board.level.layout().words(false);

		swipe(screen, "TCA");
		assertTrue("a word that is no word shakes", screen.shake.isActive());
		// The shaken attempt reveals nothing.
		assertEquals(0, revealed(screen));
		swipe(screen, words.get(0));
		// Tiles revealed equal the first word's length, since nothing was shown before it.
		assertEquals(words.get(0).length(), revealed(screen));
		assertEquals(words.get(0), Progress.getProgress().first());

		// quit and start again: the level comes back with its found word
		game = new GameState();
		game.create();
		screen = GdxTestSupport.play(game);
		assertEquals(0, screen.board.level.index);
		assertEquals(words.get(0).length(), revealed(screen));

		int coins = Inventory.getCoins();
		swipe(screen, words.get(1));
		GdxTestSupport.frames(screen, 30);
		assertTrue(screen.popups.peek() instanceof ResultPopup);
		// The result pays pendingReward, read from the screen rather than fixed in the test.
		assertEquals(coins + screen.pendingReward, Inventory.getCoins());
		// Pressing the localized next button moves on to level index 1 with an empty board.
		assertTrue(GdxTestSupport.tap(screen.stage.getRoot(), LocaleManager.get("next")));
		assertEquals(1, screen.board.level.index);
		assertEquals(1, Progress.getLevel());
		assertEquals(0, revealed(screen));
	}
}
