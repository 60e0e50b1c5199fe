package game.data;

import com.badlogic.gdx.utils.Array;

/** The levels of the level file, one a line (see levels.txt); lines starting with # are comments. */
public class LevelCatalog {
	private final Array<String> lines = new Array<>();
	public final int lastLevel;

	public LevelCatalog(String text) {
		for (String line : text.split("\n")) if (!line.isBlank() && !line.startsWith("#")) lines.add(line.trim());
		// -1 when the text has no level lines.
		lastLevel = lines.size - 1;
	}

	public Level get(int index) {
		// Parses the line anew on every call.
		return new Level(index, lines.get(index));
	}
}
