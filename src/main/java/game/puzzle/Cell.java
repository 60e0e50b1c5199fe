package game.puzzle;

/** A grid cell of the puzzle board; its type is one of the tile types (0 hidden ... 8 monster). */
public class Cell {

	private final int row, column;
	/**
	 * Starts at 0, the hidden type, until setType is called.
	 */
	private int type;

	public Cell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
