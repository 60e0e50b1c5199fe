package game.data;

import java.util.Comparator;

import com.badlogic.gdx.utils.Array;

import game.puzzle.PuzzleBoard;
import game.puzzle.Tile;

/** The crossword of a level: its words with their places, and a rocket target per word's line. */
public class LevelLayout {
	public static class Entry {
		public String word;
		public int row, column;
		public boolean vertical;
	}

	public final int rows, columns;
	public final Array<Entry> entries = new Array<>();
	private final char[][] grid;
	private final Array<RocketTarget> targets = new Array<>();

	/** words: WORD,row,column,H|WORD,row,column,V... */
	public LevelLayout(int rows, int columns, String words) {
		this.rows = rows;
		this.columns = columns;
		grid = new char[rows][columns];
		// | is a regex metacharacter, so it is escaped.
		for (String spec : words.split("\\|")) {
			String[] p = spec.split(",");
			Entry e = new Entry();
			e.word = p[0];
			e.row = Integer.parseInt(p[1]);
			e.column = Integer.parseInt(p[2]);
			// Anything but "V", lowercase "v" included, means horizontal.
			e.vertical = p[3].equals("V");
			for (int i = 0; i < e.word.length(); i++) {
				// Where words cross, the later entry's letter is the one kept.
				grid[e.vertical ? e.row + i : e.row][e.vertical ? e.column : e.column + i] = e.word.charAt(i);
			}
			entries.add(e);
			RocketTarget t = new RocketTarget();
			// One target per entry, with the entry's index. Two words on one line give two
			// targets.
			t.index = targets.size;
			t.direction = e.vertical ? 1 : 0;
			t.line = e.vertical ? e.column : e.row;
			targets.add(t);
		}
	}

	public char letterAt(int row, int col) {
		return grid[row][col];
	}

	/** The crossword words, in layout order or shortest first. */
	public Array<String> words(boolean shortestFirst) {
		Array<String> words = new Array<>();
		for (Entry e : entries) words.add(e.word);
		if (shortestFirst) words.sort(Comparator.comparingInt(String::length));
		return words;
	}

	/** The first target not yet used whose line still has a hidden tile, or null. */
	public RocketTarget findRocketTarget(PuzzleBoard board) {
		for (RocketTarget t : targets) {
			// A target is skipped if it was used in this session or saved as used for this level.
			if (t.used || Progress.isRocketTargetUsed(t.index)) continue;
			Array<Tile> tiles = board.rocketTiles(t);
			if (tiles.size > 0) return t;
		}
		return null;
	}
}
