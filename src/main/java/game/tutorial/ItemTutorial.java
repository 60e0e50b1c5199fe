package game.tutorial;

import game.level.GameLevelScreen;

/** Points at an item button until it is used. */
public class ItemTutorial extends Tutorial {

	/**
	 * Behaves as a plain Tutorial.
	 */
	public ItemTutorial(GameLevelScreen screen) {
		super(screen);
	}
}
