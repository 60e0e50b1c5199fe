package game.data;

import com.badlogic.gdx.utils.Array;

/** One level: the letters of the wheel, the crossword and the bonus words. */
public class Level {
	public final int index;
	public int streak;
	private final char[] letters;
	private final LevelLayout layout;
	public final Array<String> bonusWords = new Array<>();

	/** line: letters;rows;columns;WORD,row,column,H|...;BONUS,... */
	public Level(int index, String line) {
		this.index = index;
		// The -1 limit keeps trailing empty parts, so "ABC;3;3;ABC,0,0,H;" still has parts[4].
		String[] parts = line.split(";", -1);
		letters = parts[0].toCharArray();
		layout = new LevelLayout(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), parts[3]);
		// Empty pieces are skipped, so an empty bonus part adds no words.
		for (String word : parts[4].split(",")) if (!word.isEmpty()) bonusWords.add(word);
	}

	public char[] letters() {
		return letters;
	}

	public LevelLayout layout() {
		return layout;
	}
}
