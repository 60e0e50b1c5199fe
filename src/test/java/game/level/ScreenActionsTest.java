/*
 * Drives a live level screen through its stage to check four actions: the shuffle animation, the
 * back key against the popup stack, the sound toggle and the connect button on the result popup.
 * Each test starts a game through the shared support helpers and advances frames so that queued
 * actions run. It then reads the outcome from the screen's popup stack, the root's touchable flag
 * and saved Progress. Tests that swap the global Gdx.audio or Network.instance put the saved one
 * back in a finally block, so later tests run against the real service.
 */
package game.level;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.badlogic.gdx.*;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.*;
import com.badlogic.gdx.scenes.scene2d.ui.*;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import static game.GdxTestSupport.*;

import app.wheel.LetterTile;
import game.assets.RewardType;
import game.core.GameState;
import game.data.Progress;
import game.panels.ResultPopup;
import game.offers.OfferVideoPopup;
import game.popups.*;
import game.rules.HolidayChecks;
import game.services.*;

public class ScreenActionsTest {

	/**
	 * Finds the shuffle button by comparing its up image's region by identity with
	 * RewardType.shuffleUp. Only direct children of the root are checked, so a button nested in a
	 * group would not be toggled.
	 */
	static void shuffle(GameLevelScreen screen) {
		for (Actor a : screen.stage.getRoot().getChildren())
			if (a instanceof ImageButton b && b.getStyle().imageUp instanceof TextureRegionDrawable d && d.getRegion() == RewardType.shuffleUp) b.toggle();
	}

	/**
	 * Looks the label up through LocaleManager so the tap matches whatever language is active. The
	 * tap's result is returned so callers can assert that a button was reached.
	 */
	static boolean press(GameLevelScreen screen, String key) {
		return tap(screen.stage.getRoot(), LocaleManager.get(key));
	}

	/**
	 * Searches depth-first through nested groups and matches a Label only on exact text. Since &&
	 * binds tighter than ||, each side of the || is a complete test of its own.
	 */
	static boolean shows(Group root, String text) {
		for (Actor a : root.getChildren())
			if (a instanceof Label && ((Label) a).getText().toString().equals(text) || a instanceof Group && shows((Group) a, text)) return true;
		return false;
	}

	@Test
	public void shuffleMovesEveryTileToAnotherSlotThenGivesInputBack() throws Exception {
		GameState game = startGame();
		Progress.setLevel(1);
		Progress.completeTutorialStep(2);
		GameLevelScreen screen = play(game);
		screen.stopHintTimer();
		// Twenty rounds make it unlikely that a tile which stayed on its slot by chance would slip
		// through.
		for (int round = 0; round < 20; round++) {
			// Records each tile's angle under its index before the shuffle; the array size of 9
			// requires every tile index to be below 9.
			float[] angles = new float[9];
			for (LetterTile t : screen.wordWheel.tiles) angles[t.index] = t.angle;
			shuffle(screen);
			frames(screen, 5);
			// Five frames in, the move animation is still running, so the root refuses touches.
			assertFalse(screen.stage.getRoot().isTouchable());
			frames(screen, 5);
			// input is back, all moves done, every tile on another slot
			assertTrue(screen.stage.getRoot().isTouchable());
			for (LetterTile t : screen.wordWheel.tiles) assertTrue(angles[t.index] != t.angle && !t.hasActions());
		}
		// The shuffle counts as the step-2 item tutorial's action, so the saved step moves to 3.
		assertEquals(3, Progress.getTutorialStep());
		// onLayoutFinished restarted the paused idle timer: the single hint pulses 15 s later
		assertFalse(screen.singleHintButton.hasActions());
		frames(screen, 151);
		assertTrue(screen.singleHintButton.hasActions());
	}

	@Test
	public void backClosesTheOpenPopupFirstThenAsksBeforeReturningToTheMenu() throws Exception {
		GameState game = startGame();
		Progress.setLevel(5);
		GameLevelScreen screen = play(game);
		// On level 5 a video offer popup opens on entry and sits on top of the popup stack.
		assertTrue("the video offer on entry", screen.popups.peek() instanceof OfferVideoPopup);
		// Escape pops the top popup directly, without asking for confirmation.
		screen.stage.keyDown(Input.Keys.ESCAPE);
		assertTrue(screen.popups.isEmpty());
		frames(screen, 3);

		screen.hud.menuButton.toggle();
		assertTrue(screen.popups.peek() instanceof ConfirmPopup);
		// The confirm popup is the root's last child, so it is drawn above every other actor.
		assertSame("above the wheel and buttons", screen.popups.peek(), screen.stage.getRoot().getChildren().peek());
		assertTrue(press(screen, "no"));
		frames(screen, 3);
		assertTrue(screen.popups.isEmpty());
		screen.stage.keyDown(Input.Keys.BACK);
		assertTrue(screen.popups.peek() instanceof ConfirmPopup);
		// A second BACK while the confirm popup is open closes it instead of leaving, so the level
		// screen stays current.
		screen.stage.keyDown(Input.Keys.BACK);
		assertTrue(screen.popups.isEmpty());
		frames(screen, 3);
		assertSame(screen, game.getScreen());

		screen.hud.menuButton.toggle();
		// Answering yes swaps to the menu screen at once, with no frames needed.
		assertTrue(press(screen, "yes"));
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void backLeavesTheResultPopupToItsNextButton() throws Exception {
		GameLevelScreen screen = play(startGame());
		for (String word : screen.board.level.layout().words(false)) PlayLevelTest.swipe(screen, word);
		frames(screen, 30);
		assertTrue(screen.popups.peek() instanceof ResultPopup);
		// Escape leaves the result popup open; only its next button moves the game on.
		screen.stage.keyDown(Input.Keys.ESCAPE);
		frames(screen, 3);
		assertTrue(screen.popups.peek() instanceof ResultPopup);
		assertTrue(press(screen, "next"));
		// The fresh game starts at level index 0, so pressing next loads index 1.
		assertEquals(1, screen.board.level.index);
	}

	@Test
	public void soundButtonSilencesTheSoundCallsAndIsSaved() throws Exception {
		startGame();
		// A one-element array lets the proxy lambda increment a counter the test can read.
		int[] plays = {0};
		Audio audio = Gdx.audio;
		ClassLoader loader = Audio.class.getClassLoader();
		// Every Audio method returns a Sound proxy that counts play calls and returns 0L for
		// long-returning methods, null otherwise.
		Gdx.audio = (Audio) Proxy.newProxyInstance(loader, new Class[] {Audio.class}, (p, m, a) ->
				Proxy.newProxyInstance(loader, new Class[] {Sound.class}, (q, sm, sa) -> {
					if (sm.getName().equals("play")) plays[0]++;
					return sm.getReturnType() == long.class ? 0L : null;
				}));
		try {
			// The game is created after the swap, so all of its sounds come from the counting
			// proxy.
			GameState game = new GameState();
			game.create();
			GameLevelScreen screen = play(game);
			shuffle(screen);
			PlayLevelTest.swipe(screen, "TCA");
			// Together, the shuffle and the swipe make four play calls.
			assertEquals(4, plays[0]);

			screen.hud.optionsButton.toggle();
			assertTrue(HolidayChecks.shouldSilence);
			shuffle(screen);
			PlayLevelTest.swipe(screen, "TCA");
			// The count stays at four, so no sound plays while silenced.
			assertEquals(4, plays[0]);

			// saved: a restart comes back silent, and the button turns it on again
			HolidayChecks.shouldSilence = false;
			// A new GameState reads the saved sound setting back into shouldSilence.
			game = new GameState();
			game.create();
			assertTrue(HolidayChecks.shouldSilence);
			screen = play(game);
			screen.hud.optionsButton.toggle();
			assertFalse(Progress.isSoundOff());
			shuffle(screen);
			// With sound on again, the shuffle adds exactly one play call.
			assertEquals(5, plays[0]);
		} finally {
			Gdx.audio = audio;
		}
	}

	@Test
	public void connectShowsTheToastWithoutNetworkElseItsPopup() throws Exception {
		GameLevelScreen screen = play(startGame());
		for (String word : screen.board.level.layout().words(false)) PlayLevelTest.swipe(screen, word);
		frames(screen, 30);
		Object result = screen.popups.peek();
		assertTrue(result instanceof ResultPopup);
		Network network = Network.instance;
		// A mutable flag that the overriding isConnected reads, so one Network replacement covers
		// both cases.
		boolean[] connected = {false};
		Network.instance = new Network() {
			@Override
			public boolean isConnected() {
				return connected[0];
			}
		};
		try {
			assertTrue(press(screen, "connect"));
			// With no connection the result popup stays on top and a toast label appears instead.
			assertSame(result, screen.popups.peek());
			assertTrue(shows(screen.stage.getRoot(), LocaleManager.get("no_connection")));

			connected[0] = true;
			assertTrue(press(screen, "connect"));
			assertTrue(screen.popups.peek() instanceof ConnectPopup);
			assertTrue(shows(screen.stage.getRoot(), LocaleManager.get("connect_invite")));
			assertTrue(press(screen, "close"));
			// Closing the connect popup exposes the result popup underneath it again.
			assertSame(result, screen.popups.peek());
		} finally {
			Network.instance = network;
		}
	}
}
