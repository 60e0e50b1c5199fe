/*
 * Loads the UTF-8 strings file and the levels text into static fields. load() must run before get,
 * format or catalog are used.
 */
package game.services;

import java.io.IOException;
import java.util.Properties;

import com.badlogic.gdx.Gdx;

import game.data.LevelCatalog;

/** The texts and the level catalog of the player's language (English is the one shipped). */
public class LocaleManager {
	public static String language;
	public static LevelCatalog catalog;
	private static final Properties strings = new Properties();

	public static void load() {
		try {
			strings.load(Gdx.files.internal("strings.properties").reader("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		language = "en";
		catalog = new LevelCatalog(Gdx.files.internal("levels.txt").readString("UTF-8"));
	}

	public static String getLanguage() {
		return language;
	}

	public static String get(String key) {
		// An unknown key returns the key itself, so a missing text shows its key rather than null.
		return strings.getProperty(key, key);
	}

	public static String format(String key, Object... args) {
		// The looked-up text is used as a String.format pattern for the arguments.
		return String.format(get(key), args);
	}
}
