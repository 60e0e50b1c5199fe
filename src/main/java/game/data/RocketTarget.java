package game.data;

/** A row or column of the crossword that a rocket reveals once. */
public class RocketTarget {
	/**
	 * LevelLayout.findRocketTarget checks this together with the saved list.
	 */
	public boolean used;
	public int index;
	/** 0 for a row, 1 for a column. */
	public int direction;
	/** The row or column number. */
	public int line;
}
