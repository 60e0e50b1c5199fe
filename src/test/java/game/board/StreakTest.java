/*
 * Plays levels through the headless game to check the streak of consecutive found words: the
 * streak bar's yellow squares and its slide off screen, the dial spinner, the saved reward when
 * the bar fills and its single payment at the result, and bonus-word counting. Helpers open a
 * level on fresh saved data, rebuild the game to check that saved progress restores the same look,
 * and count matching labels in the actor tree.
 */
package game.board;

import static game.GdxTestSupport.frames;
import static game.level.PlayLevelTest.swipe;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.wheel.Spinner;
import game.GdxTestSupport;
import game.core.GameState;
import game.data.Progress;
import game.level.GameLevelScreen;
import game.offers.OfferPopup;
import game.panels.ResultPopup;
import game.services.Inventory;
import game.services.LocaleManager;
import game.tutorial.ItemTutorial;

public class StreakTest {

	/**
	 * startGame clears saved progress and inventory; the level is saved next, and restart then
	 * builds a game that starts from it.
	 */
	static GameLevelScreen open(int level) throws Exception {
		GdxTestSupport.startGame();
		Progress.setLevel(level);
		return restart();
	}

	/**
	 * A new GameState reads everything back from saved data, like relaunching the game.
	 */
	static GameLevelScreen restart() {
		GameState game = new GameState();
		game.create();
		return GdxTestSupport.play(game);
	}

	static int filled(GameLevelScreen s) {
		int n = 0;
		// Only yellow children count; squares in any other colour are treated as empty.
		for (Actor a : s.progressBar.getChildren()) if (a.getColor().equals(Color.YELLOW)) n++;
		return n;
	}

	/**
	 * Recurses into groups, so a matching label anywhere below root is counted once.
	 */
	static int labels(Group root, String text) {
		int n = 0;
		for (Actor a : root.getChildren()) {
			if (a instanceof Label && ((Label) a).getText().toString().equals(text)) n++;
			if (a instanceof Group) n += labels((Group) a, text);
		}
		return n;
	}

	@Test
	public void wordsInARowRaiseTheStreakAndAMissEmptiesBothBars() throws Exception {
		GameLevelScreen s = open(6);
		swipe(s, "STAR");
		swipe(s, "ARTS");
		// Lets the bar and dial animations run before their positions are checked.
		frames(s, 5);
		assertEquals(2, s.board.level.streak);
		assertEquals(2, Progress.getStreak());
		assertEquals("the words after the first", 1, filled(s));
		assertEquals(0, s.progressBar.getX(), 0);
		assertTrue(s.spinner.dial.isVisible());

		// TSRA uses the wheel's letters but is a miss, so the streak resets, the bar slides off to
		// a negative x and the dial hides.
		swipe(s, "TSRA");
		frames(s, 5);
		assertEquals(0, s.board.level.streak);
		assertEquals(0, Progress.getStreak());
		assertEquals(0, filled(s));
		assertTrue(s.progressBar.getX() < 0);
		assertFalse(s.spinner.dial.isVisible());
	}

	@Test
	public void aSecondDialRampStartsAgainFromTheFirstStep() throws Exception {
		GameLevelScreen s = open(6);
		List<Integer> steps = new ArrayList<Integer>();
		// Records each spinTo step before the real spin runs, so the order of steps can be
		// compared.
		Spinner dial = new Spinner(s.game.assets) {
			@Override
			public void spinTo(int num) {
				steps.add(num);
				super.spinTo(num);
			}
		};
		s.stage.addActor(dial);
		dial.setTarget(s.wordWheel);
		dial.ensureDial();
		dial.start(3);
		// 300 frames of 0.1 s each, 30 seconds, let the ramp finish before it is started again.
		frames(s, 300);
		dial.start(3);
		frames(s, 300);
		// Both ramps step 1, 2, 3: the second does not carry on from 3.
		assertEquals("[1, 2, 3, 1, 2, 3]", steps.toString());
	}

	/** The streak bar's squares, whether it is off screen, whether the dial spins. */
	static String look(GameLevelScreen s) {
		// Joined into one string so a single assertEquals compares all three after each restart.
		return filled(s) + " " + (s.progressBar.getX() < 0) + " " + (s.spinner.isVisible() && s.spinner.dial.isVisible());
	}

	@Test
	public void theBarsLookTheSameAfterARestartAndAFullBarsRewardIsKept() throws Exception {
		GameLevelScreen s = open(17); // five words
		String[] words = s.board.level.layout().words(false).toArray(String.class);
		for (int i = 0; i < 4; i++) {
			swipe(s, words[i]);
			frames(s, 20);
			String look = look(s);
			// The rebuilt game must draw the bars exactly as they were before the restart.
			s = restart();
			assertEquals("saved streak " + (i + 1), look, look(s));
		}
		assertEquals("the fourth word in a row fills the bar", Board.STREAK_REWARD, Progress.getReward());
		assertEquals(1, labels(s.hud.levelBar, "+" + Board.STREAK_REWARD));
		int coins = Inventory.getCoins();
		swipe(s, words[4]);
		// The fifth word finishes the level; by the result popup the coins have risen by exactly
		// the saved reward.
		frames(s, 30);
		assertTrue(s.popups.peek() instanceof ResultPopup);
		assertEquals(coins + Board.STREAK_REWARD, Inventory.getCoins());
	}

	@Test
	public void aRewardOnTheLastWordIsPaidOnceAtTheResult() throws Exception {
		GameLevelScreen s = open(6); // four words
		int coins = Inventory.getCoins();
		for (String word : s.board.level.layout().words(false)) swipe(s, word);
		// One long half-second frame right after the final word, before the frame-by-frame wait.
		s.render(0.5f); // a stall right after the last word
		// Waits at most 100 frames for the result popup rather than a fixed count.
		for (int i = 0; i < 100 && !(s.popups.peek() instanceof ResultPopup); i++) frames(s, 1);
		assertEquals(1, labels(s.popups.peek(), "+" + Board.STREAK_REWARD));
		assertEquals(coins + Board.STREAK_REWARD, Inventory.getCoins());
		assertEquals("the next level's bar starts empty", 0, labels(s.hud.levelBar, "+" + Board.STREAK_REWARD));
		// Restarting on the finished level must show the result again without paying the reward a
		// second time.
		s = restart();
		frames(s, 30);
		assertTrue(s.popups.peek() instanceof ResultPopup);
		assertEquals("paid once", coins + Board.STREAK_REWARD, Inventory.getCoins());
	}

	@Test
	public void bonusWordsCountOnceAndCrosswordWordsDoNot() throws Exception {
		GameLevelScreen s = open(5);
		String title = LocaleManager.get("bonus_title");
		swipe(s, "MITE");
		// The first bonus word shows its title label once and starts the item tutorial.
		assertEquals(1, labels(s.stage.getRoot(), title));
		assertTrue("first bonus word: tutorial", s.tutorial instanceof ItemTutorial);
		frames(s, 25);
		s.bonusButton.toggle();
		frames(s, 5);
		assertNull(s.tutorial);
		assertTrue(Progress.isBonusWordTutorialDone());
		assertTrue(s.popups.peek() instanceof OfferPopup);
		s.popups.peek().close();

		// A repeated MITE shows no title; after MET and TIME the bonus list holds two words and
		// the streak is 1, so only one of them counts as a bonus word.
		swipe(s, "MITE");
		assertEquals("a repeated bonus word", 0, labels(s.stage.getRoot(), title));
		swipe(s, "MET");
		swipe(s, "TIME");
		assertNull(s.tutorial);
		assertEquals(2, Progress.getBonusWords().size());
		assertEquals(1, s.board.level.streak);
		assertEquals(1, labels(s.bonusButton, "2"));

		// The bonus count on the button is read back from saved data.
		s = restart();
		assertEquals("the count comes back", 1, labels(s.bonusButton, "2"));
	}
}
