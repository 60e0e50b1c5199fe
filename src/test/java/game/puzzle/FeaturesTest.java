/*
 * Checks the bonus features on the puzzle board (prompt, bomb, gold pack, monster): which one the
 * saved rotation picks, how each one's counter moves across found words and restarts, and what
 * each pays. at seeds the rotation and level before play and taps the got-it button. restart
 * builds a new GameState on the same saved progress, so each check also shows what persists.
 * wordsLast orders the level's entries so that those crossing a given tile come last, storing them
 * in the static words list that later steps read by index.
 */
package game.puzzle;

import static game.GdxTestSupport.*;
import static game.level.PlayLevelTest.swipe;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.core.GameState;
import game.data.LevelLayout.Entry;
import game.data.Progress;
import game.level.GameLevelScreen;
import game.popups.FailPopup;
import game.popups.VideoPopup;
import game.rules.GameConfig;
import game.services.Inventory;
import game.services.LocaleManager;

public class FeaturesTest {
	/**
	 * Shared between wordsLast, oneWordOver and the tests; each wordsLast call replaces it.
	 */
	static List<Entry> words;

	/** The level after the saved rotation; the tutorial closed. */
	static GameLevelScreen at(int level, int rotation) throws Exception {
		GameState game = startGame();
		// Rotation and level are written before play so the screen picks them up when it builds
		// the board.
		Progress.setBonusRotation(rotation);
		Progress.setLevel(level);
		GameLevelScreen s = play(game);
		// The tap's result is ignored, so levels without a got-it button pass through unchanged.
		tap(s.stage.getRoot(), LocaleManager.get("got_it"));
		return s;
	}

	static GameLevelScreen restart() {
		GameState game = new GameState();
		game.create();
		return play(game);
	}

	/**
	 * A tile lies on an entry when its offset is zero across the word and in 0..length-1 along it.
	 * For example, a vertical entry at row 2, column 3 of length 4 covers a tile at row 5, column
	 * 3 (r=3, c=0), but not one at row 6 (i=4).
	 */
	static boolean on(Entry e, Tile t) {
		int r = t.cell.getRow() - e.row, c = t.cell.getColumn() - e.column, i = e.vertical ? r : c;
		return (e.vertical ? c : r) == 0 && i >= 0 && i < e.word.length();
	}

	/** The level's words, those over tile t last. */
	static List<Entry> wordsLast(GameLevelScreen s, Tile t) {
		words = new ArrayList<>();
		// Inserting at size() appends and inserting at 0 prepends, so entries off the tile come
		// first, in reverse order, and entries over the tile come last.
		for (Entry e : s.board.level.layout().entries) words.add(on(e, t) ? words.size() : 0, e);
		return words;
	}

	static int count(GameLevelScreen s, int type) {
		int n = 0;
		for (Tile t : s.board.puzzleBoard.getTiles()) if (t.cell.getType() == type) n++;
		return n;
	}

	@Test
	public void rotationSkipsADisabledFeatureWrapsAndARestartKeepsIt() throws Exception {
		// Rotation -1 before level 14 gives the prompt, and a restart reporting rotation index 0
		// shows that the advance was saved.
		assertNotNull(at(14, -1).board.puzzleBoard.activePrompt);
		assertEquals(0, restart().rotationIndex);
		Progress.setLevel(19);
		assertNotNull(restart().board.puzzleBoard.bomb);
		// Disabling feature 1 makes rotation 0 skip ahead to the gold pack; the finally block
		// turns it back on for other tests.
		GameConfig.bonusFeatures.put(1, false);
		try {
			assertNotNull(at(19, 0).board.puzzleBoard.goldPack);
		} finally {
			GameConfig.bonusFeatures.put(1, true);
		}
		// Rotation 3 wraps back around to index 0.
		assertEquals(0, at(29, 3).rotationIndex);
	}

	/** Level 25 (2 words), the feature under one word only; the other word found, then a restart. */
	static GameLevelScreen oneWordOver(int rotation, Function<GameLevelScreen, Tile> feature) throws Exception {
		GameLevelScreen s;
		Tile t;
		// Rebuilds the game until the first entry of wordsLast is off the feature's tile, meaning
		// at least one word avoids the tile.
		do {
			s = at(24, rotation);
			t = feature.apply(s);
		} while (on(wordsLast(s, t).get(0), t));
		// Finding the off-tile word moves the feature's counter before the restart checks that it
		// persisted.
		swipe(s, words.get(0).word);
		return restart();
	}

	@Test
	public void bombAtZeroWithoutVideoExplodesAndTheRetryResetsBoardAndCounter() throws Exception {
		GameLevelScreen s = oneWordOver(0, g -> g.board.puzzleBoard.bomb.tile);
		assertEquals(1, Progress.getBombCounter());
		// Without ads there is no video rescue, so the bomb explodes.
		s.game.ads = null;
		swipe(s, words.get(1).word);
		frames(s, 10);
		assertTrue(s.board.gameOver);
		assertTrue(s.popups.peek() instanceof FailPopup);
		s.stage.keyDown(Input.Keys.ESCAPE);
		assertTrue("only Retry goes on", s.popups.peek() instanceof FailPopup);
		// The one found word is still saved until the retry clears it.
		assertEquals(1, Progress.getProgress().size);
		tap(s.stage.getRoot(), LocaleManager.get("retry_bomb"));
		frames(s, 5);
		// The board's alpha returns to 1 once the retry animation ends.
		assertEquals(1, s.board.puzzleBoard.getColor().a, 0);
		assertEquals(0, Progress.getProgress().size);
		assertEquals(1, count(s, 5));
		// The retry starts the bomb counter at 2.
		assertEquals(2, Progress.getBombCounter());
	}

	@Test
	public void bombAtZeroWithVideoRevivesFor5WordsAndItsWordDefusesIt() throws Exception {
		GameLevelScreen s = oneWordOver(0, g -> g.board.puzzleBoard.bomb.tile);
		swipe(s, words.get(1).word);
		assertTrue(s.popups.peek() instanceof VideoPopup);
		tap(s.stage.getRoot(), LocaleManager.get("watch"));
		// Watching the video sets the counter to 5.
		assertEquals(5, Progress.getBombCounter());
		// words.get(1) is the word over the bomb's tile, so finding it defuses the bomb.
		swipe(s, words.get(1).word);
		assertNull(s.board.puzzleBoard.bomb);
		assertTrue(Progress.isBombDone());
	}

	@Test
	public void goldPackCountsDownAndPaysWhenItsTileIsRevealed() throws Exception {
		GameLevelScreen s = oneWordOver(1, g -> (Tile) g.board.puzzleBoard.goldPack.getParent());
		assertEquals(1, Progress.getGoldPackCounter());
		int coins = Inventory.getCoins();
		swipe(s, words.get(1).word);
		assertEquals(coins + 5, Inventory.getCoins());
		assertTrue(Progress.isGoldPackDone());
	}

	@Test
	public void promptMovesOnAndPays15WhenItsTileIsRevealed() throws Exception {
		GameLevelScreen s = at(14, -1);
		TutorialPrompt prompt = s.board.puzzleBoard.activePrompt;
		Tile first = prompt.tile;
		// After 45 frames the prompt has moved to a different tile.
		frames(s, 45);
		assertNotSame(first, prompt.tile);
		int coins = Inventory.getCoins();
		// The last entry from wordsLast crosses the prompt's current tile.
		swipe(s, wordsLast(s, prompt.tile).get(words.size() - 1).word);
		assertEquals(coins + 15, Inventory.getCoins());
		assertTrue(Progress.isPromptDone());
		assertNull(restart().board.puzzleBoard.activePrompt);
	}

	/**
	 * Calls the first listener's clicked method directly with a null event, skipping stage
	 * hit-testing.
	 */
	static void tapMonster(GameLevelScreen s) {
		((ClickListener) s.board.puzzleBoard.monster.getListeners().first()).clicked(null, 0, 0);
	}

	@Test
	public void monsterJumpsAndTappedDropsOntoHiddenTilesEachWorthACoin() throws Exception {
		GameLevelScreen s = at(29, 2);
		Tile first = s.board.puzzleBoard.monster.tile;
		swipe(s, wordsLast(s, first).get(0).word);
		assertNotSame(first, s.board.puzzleBoard.monster.tile);
		int hidden = count(s, 0);
		tapMonster(s);
		// The monster turns at most 10 hidden tiles into drops.
		assertEquals(Math.min(10, hidden), count(s, 4));
		assertTrue(Progress.isMonsterDone());
		s = restart();
		assertNull(s.board.puzzleBoard.monster);
		int coins = Inventory.getCoins(), drops = count(s, 4);
		// Solving the level pays one coin per drop.
		for (String w : s.board.level.layout().words(false)) swipe(s, w);
		assertEquals(coins + drops, Inventory.getCoins());
		// After the level is done, a restart has no drops left.
		assertEquals(0, count(restart(), 4));
	}

	@Test
	public void monsterTappedWithNoHiddenTileLeftGivesOneCoin() throws Exception {
		GameLevelScreen s = at(29, 2);
		// Reveals every tile pickTiles(99) returns so that the monster has no hidden tile left to
		// drop onto.
		s.animateRevealTiles(s.board.puzzleBoard.pickTiles(99), s.bonusButton);
		frames(s, 20);
		int coins = Inventory.getCoins();
		tapMonster(s);
		assertEquals(coins + 1, Inventory.getCoins());
		// Without drops the feature stays unfinished, and pickTile still finds a tile.
		assertFalse(Progress.isMonsterDone());
		assertNotNull(s.board.puzzleBoard.pickTile(null));
	}
}
