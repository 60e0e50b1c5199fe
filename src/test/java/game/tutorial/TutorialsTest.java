/*
 * Checks the tutorial overlays: which one appears for a level and its saved step and bonus
 * rotation, which touches it lets through, where its arrow points, and that finishing it saves
 * progress so a restart shows none. at seeds Progress before play, and restart reloads the saved
 * state. touch hit-tests the stage at an actor's centre, and blocked counts a touch as stopped
 * when the hit lands inside the tutorial overlay.
 */
package game.tutorial;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import game.GdxTestSupport;
import game.core.GameState;
import game.data.Progress;
import game.level.GameLevelScreen;
import game.level.PlayLevelTest;
import game.puzzle.PuzzleBoard;
import game.services.LocaleManager;

public class TutorialsTest {

	/** A new player's game at a level with a saved tutorial step and bonus rotation, in play. */
	static GameLevelScreen at(int level, int step, int rotation) throws Exception {
		GameState game = GdxTestSupport.startGame();
		Progress.setBonusRotation(rotation);
		Progress.setLevel(level);
		Progress.completeTutorialStep(step);
		return GdxTestSupport.play(game);
	}

	static GameLevelScreen restart() {
		GameState game = new GameState();
		game.create();
		return GdxTestSupport.play(game);
	}

	/** What a touch on the centre of the actor reaches. */
	static Actor touch(GameLevelScreen s, Actor a) {
		// The centre in local coordinates is converted to stage coordinates so the hit test sees
		// it where it is drawn.
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		return s.stage.hit(p.x, p.y, true);
	}

	static boolean blocked(GameLevelScreen s, Actor a) {
		return touch(s, a).isDescendantOf(s.tutorial);
	}

	/** The arrow's tip is at the control's height and edge, pointing at it, and the text is clear of it. */
	static void pointsAt(Tutorial t, Actor control) {
		// The tip is the middle of the arrow's right edge and the tail the middle of its left
		// edge, converted so the arrow's placement on the stage is taken into account.
		Vector2 tip = t.arrow.localToStageCoordinates(new Vector2(t.arrow.getWidth(), t.arrow.getHeight() / 2));
		Vector2 tail = t.arrow.localToStageCoordinates(new Vector2(0, t.arrow.getHeight() / 2));
		Vector2 c = control.localToStageCoordinates(new Vector2(control.getWidth() / 2, control.getHeight() / 2));
		// The tip must be within 1 unit of the control's centre height.
		assertEquals(c.y, tip.y, 1);
		// A horizontal distance of half the control's width puts the tip on the control's edge.
		assertEquals(control.getWidth() / 2, Math.abs(tip.x - c.x), 1);
		// The tail is farther from the control than the tip, so the arrow points toward it.
		assertTrue(Math.abs(tail.x - c.x) > Math.abs(tip.x - c.x));
		// The label lies wholly left or wholly right of the arrow's box.
		assertTrue(t.label.getX() >= t.arrow.getX() + t.arrow.getWidth() || t.label.getX() + t.label.getWidth() <= t.arrow.getX());
	}

	@Test
	public void swipeTutorialOnTheFirstLevelEndsWithTheFirstWord() throws Exception {
		GameLevelScreen s = GdxTestSupport.play(GdxTestSupport.startGame());
		assertTrue(s.tutorial instanceof SwipeTutorial);
		// During the swipe tutorial the wheel takes touches but the hint button does not.
		assertTrue(touch(s, s.wordWheel).isDescendantOf(s.wordWheel));
		assertTrue(blocked(s, s.singleHintButton));
		PlayLevelTest.swipe(s, s.board.level.layout().words(true).first());
		// Finding the first word saves step 2.
		assertEquals(2, Progress.getTutorialStep());
		GdxTestSupport.frames(s, 5);
		assertNull(s.tutorial);
		assertNull("shown once", restart().tutorial);
	}

	@Test
	public void itemTutorialsShowAtTheirLevelAndEndWhenTheirButtonIsUsed() throws Exception {
		// Entry i is entered with step i+2 saved, shows the tutorial for step i+3 and teaches the
		// button at index i below.
		int[] levels = {1, 2, 3, 4, 10};
		for (int i = 0; i < levels.length; i++) {
			GameLevelScreen s = at(levels[i], i + 2, -1);
			ImageButton shuffle = null;
			// An exact class check skips ImageButton subclasses, and the last match wins.
			for (Actor a : s.stage.getRoot().getChildren()) if (a.getClass() == ImageButton.class) shuffle = (ImageButton) a;
			Button b = new Button[] {shuffle, s.singleHintButton, s.fingerHintButton, s.multiHintButton, s.rocketButton}[i];
			assertTrue(s.tutorial instanceof ItemTutorial);
			assertEquals(i + 3, s.tutorial.step);
			// The taught button itself must stay reachable through the overlay.
			assertTrue("level " + levels[i], touch(s, b).isDescendantOf(b));
			pointsAt(s.tutorial, b);
			assertTrue(blocked(s, s.wordWheel));
			assertTrue(blocked(s, s.hud.menuButton));
			b.toggle();
			// Using the button saves the tutorial's own step.
			assertEquals(i + 3, Progress.getTutorialStep());
			GdxTestSupport.frames(s, 5);
			assertNull(s.tutorial);
			assertNull("shown once", restart().tutorial);
		}
	}

	@Test
	public void theBackKeyClosesATutorialAsDone() throws Exception {
		GameLevelScreen s = at(1, 2, -1);
		s.stage.keyDown(Input.Keys.ESCAPE);
		assertNull(s.tutorial);
		// Escape counts as finishing the step-3 tutorial rather than cancelling it.
		assertEquals("the next ones still come", 3, Progress.getTutorialStep());
		// With step 7 and rotation 0, level 14 shows the bomb bubble, and escape marks it done.
		at(14, 7, 0).stage.keyDown(Input.Keys.ESCAPE);
		assertTrue(Progress.isBombTutorialDone());
	}

	@Test
	public void noStepTutorialOffItsLevelNorPastLevelEleven() throws Exception {
		// Level and step pairs where no tutorial may show, including levels past 11.
		int[][] levelStep = {{0, 2}, {1, 1}, {2, 2}, {4, 6}, {11, 6}, {12, 1}, {16, 7}};
		for (int[] c : levelStep) assertNull(c[0] + "/" + c[1], at(c[0], c[1], -1).tutorial);
	}

	@Test
	public void featureTutorialsEndWithGotItOnce() throws Exception {
		BooleanSupplier[] done = {Progress::isPromptTutorialDone, Progress::isBombTutorialDone,
				Progress::isGoldPackTutorialDone, Progress::isMonsterTutorialDone};
		for (int r = 0; r < 4; r++) {
			// the rotation before level 15 picks its feature: prompt, bomb, gold pack, monster
			GameLevelScreen s = at(14, 7, r - 1);
			PuzzleBoard p = s.board.puzzleBoard;
			Actor feature = new Actor[] {p.activePrompt, p.bomb, p.goldPack, p.monster}[r];
			assertTrue(s.tutorial instanceof BubbleTutorial);
			// The feature stays reachable while the wheel is blocked.
			assertFalse(blocked(s, feature));
			assertTrue(blocked(s, s.wordWheel));
			assertTrue(GdxTestSupport.tap(s.tutorial, LocaleManager.get("got_it")));
			assertTrue(done[r].getAsBoolean());
			GdxTestSupport.frames(s, 5);
			assertNull(s.tutorial);
			assertNull("shown once", restart().tutorial);
		}
	}

	@Test
	public void bonusWordTutorialEndsOnTheBonusButtonOnce() throws Exception {
		GameLevelScreen s = at(5, 7, -1);
		// the video offer on entering the level is closed first
		assertTrue(GdxTestSupport.tap(s.stage.getRoot(), LocaleManager.get("close")));
		GdxTestSupport.frames(s, 5);
		// Swiping MITE brings up the bonus-word tutorial.
		PlayLevelTest.swipe(s, "MITE");
		assertTrue(s.tutorial instanceof ItemTutorial);
		assertTrue(touch(s, s.bonusButton).isDescendantOf(s.bonusButton));
		assertTrue(blocked(s, s.wordWheel));
		// Using the bonus button ends the tutorial and saves it as done.
		s.bonusButton.toggle();
		assertTrue(Progress.isBonusWordTutorialDone());
		GdxTestSupport.frames(s, 5);
		assertNull(s.tutorial);
		s = restart();
		// After a restart another bonus word is saved, but no tutorial opens.
		PlayLevelTest.swipe(s, "MET");
		assertTrue(Progress.getBonusWords().contains("MET"));
		assertNull("shown once", s.tutorial);
	}
}
