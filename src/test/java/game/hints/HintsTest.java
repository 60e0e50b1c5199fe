/*
 * Drives the hint buttons of a running level and checks what each one costs and reveals. at()
 * opens a level with the window size the stage needs to map touches and closes any entry popups;
 * press() toggles a button, answers a finger popup with a real tap and runs frames; pays() walks
 * one button through stock, a purse one coin short and exactly enough coins. Revealed tiles are
 * counted across the puzzle board.
 */
package game.hints;

import static org.junit.Assert.*;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.GdxTestSupport;
import game.core.GameState;
import game.data.Progress;
import game.level.GameLevelScreen;
import game.panels.ResultPopup;
import game.puzzle.FingerPopup;
import game.puzzle.Tile;
import game.services.Inventory;
import game.services.LocaleManager;

public class HintsTest {
	GameState game;
	GameLevelScreen screen;

	void at(int level) throws Exception {
		game = GdxTestSupport.startGame();
		Progress.setLevel(level);
		screen = GdxTestSupport.play(game);
		screen.resize(480, 800); // as the window does: the stage maps screen touches
		while (!screen.popups.isEmpty()) screen.popups.peek().close(); // the entry's video offer
		// A few frames so the closed popups leave the stage before checks start.
		GdxTestSupport.frames(screen, 5);
	}

	int revealed() {
		int n = 0;
		for (Tile t : screen.board.puzzleBoard.getTiles()) if (t.isRevealed()) n++;
		return n;
	}

	/** Presses b; an open finger popup gets a tap, through the stage, on the first hidden tile. */
	void press(Button b) {
		b.toggle();
		if (!screen.popups.isEmpty() && screen.popups.peek() instanceof FingerPopup) {
			for (Tile t : screen.board.puzzleBoard.getTiles()) {
				if (!t.isRevealed()) {
					// The tile centre goes local to stage to screen coordinates, because the
					// stage's touchDown and touchUp take screen coordinates.
					Vector2 p = screen.stage.stageToScreenCoordinates(t.localToStageCoordinates(new Vector2(t.getWidth() / 2, t.getHeight() / 2)));
					screen.stage.touchDown((int) p.x, (int) p.y, 0, 0);
					screen.stage.touchUp((int) p.x, (int) p.y, 0, 0);
					break;
				}
			}
		}
		// Thirty frames let reveals and popups settle before the next assertion.
		GdxTestSupport.frames(screen, 30);
	}

	boolean shown(String text) {
		// Only the root's direct children are searched, not nested groups.
		for (Actor a : screen.stage.getRoot().getChildren())
			if (a instanceof Label && ((Label) a).getText().toString().equals(text)) return true;
		return false;
	}

	/** Stock first; a short purse reveals nothing and plays the video (charging the ad hint); then coins. */
	void pays(Button b, IntSupplier stock, IntConsumer setStock, int price, int first, int second) {
		// One item in stock and one coin short of the price: the first press must use the stock
		// and leave the coins alone.
		setStock.accept(1);
		Inventory.setCoins(price - 1);
		int n = revealed();
		press(b);
		assertEquals(0, stock.getAsInt());
		assertEquals(price - 1, Inventory.getCoins());
		assertEquals(n += first, revealed());
		assertFalse(screen.adHintButton.isCharged());
		// No stock and too few coins: nothing is revealed, and the video path charges the ad hint
		// instead.
		press(b);
		assertEquals(price - 1, Inventory.getCoins());
		assertEquals(n, revealed());
		assertTrue(screen.adHintButton.isCharged());
		// Input must still be enabled after the video path, so the stage is not left blocked.
		assertEquals(Touchable.enabled, screen.stage.getRoot().getTouchable());
		// Exactly the price: the third press spends every coin.
		Inventory.setCoins(price);
		press(b);
		assertEquals(0, Inventory.getCoins());
		assertEquals(n + second, revealed());
	}

	@Test
	public void singleHintPaysStockCoinsOrOffersVideo() throws Exception {
		at(2);
		// Price 10, with one tile from stock and one bought with coins.
		pays(screen.singleHintButton, Inventory::getSingleHints, Inventory::setSingleHints, 10, 1, 1);
	}

	@Test
	public void multiHintRevealsThreeTiles() throws Exception {
		at(4);
		pays(screen.multiHintButton, Inventory::getMultiHints, Inventory::setMultiHints, 30, 3, 3);
	}

	@Test
	public void rocketRevealsItsLineThenHasNoTargetLeft() throws Exception {
		at(10); // BEAR along row 0, BARE down column 0
		Button b = screen.rocketButton;
		// hit with touchable true at the button's centre must land on the button or one of its
		// children.
		assertTrue("the resting rocket lets taps through", screen.stage.hit(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2, true).isDescendantOf(b));
		// Stock reveals BEAR's 4 tiles; the paid rocket reveals BARE, whose B is already shown, so
		// 3 more.
		pays(b, Inventory::getRockets, Inventory::setRockets, 20, 4, 3);
		assertEquals("BEAR", Progress.getProgress().first());
		GdxTestSupport.frames(screen, 30);
		assertTrue("the second rocket completes the level", screen.popups.peek() instanceof ResultPopup);
		Inventory.setRockets(1);
		// With the level done the rocket has no line left: a message appears and the stock stays
		// at 1.
		b.toggle();
		assertTrue(shown(LocaleManager.get("not_available_for_rocket")));
		assertEquals(1, Inventory.getRockets());
	}

	@Test
	public void fingerPaysOnTheTappedTileNotOnClose() throws Exception {
		at(3);
		Inventory.setFingerHints(1);
		screen.fingerHintButton.toggle();
		assertTrue(screen.popups.peek() instanceof FingerPopup);
		// BACK closes the finger popup with no tile tapped; pays() then starts again from a stock
		// of 1.
		screen.stage.keyDown(Input.Keys.BACK);
		assertTrue(screen.popups.isEmpty());
		pays(screen.fingerHintButton, Inventory::getFingerHints, Inventory::setFingerHints, 20, 1, 1);
		assertTrue(screen.popups.isEmpty());
	}

	@Test
	public void adHintIsChargedByVideoAndCoolsDownAcrossRestart() throws Exception {
		at(2);
		// Toggling the inner button plays the video and charges the ad hint.
		screen.adHintButton.button.toggle();
		assertTrue(screen.adHintButton.isCharged());
		press(screen.adHintButton.button);
		assertEquals(1, revealed());
		// The cooldown end is saved as a time still in the future.
		assertTrue(Progress.getAdHintTime() > System.currentTimeMillis());
		game = new GameState();
		game.create();
		screen = GdxTestSupport.play(game);
		assertEquals(1, revealed());
		// After the restart both the found tile and the cooldown come back.
		assertTrue(screen.adHintButton.button.isDisabled());
	}

	@Test
	public void lockedHintsShowTheirLevel() throws Exception {
		at(1);
		// Locked buttons share one colour, and pressing them reveals nothing but shows the level
		// that unlocks each, here 3 and 11.
		assertEquals("drawn locked alike", screen.singleHintButton.getColor(), screen.rocketButton.getColor());
		screen.singleHintButton.toggle();
		screen.rocketButton.toggle();
		GdxTestSupport.frames(screen, 5);
		assertEquals(0, revealed());
		assertTrue(shown(LocaleManager.format("hint_locked", 3)));
		assertTrue(shown(LocaleManager.format("hint_locked", 11)));
	}
}
