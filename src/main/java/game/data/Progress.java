/*
 * Keeps the saved game in a libGDX Preferences file named progress, behind static getters and
 * setters. Every setter flushes at once. Keys starting with l_ hold the current level's state and
 * are removed by setLevel, while keys such as level, tutorialStep, the one-time flags, adHintTime
 * and soundOff outlive level changes. Sets of strings are stored as a single comma-joined string.
 * A missing int reads as 0 and a missing flag as false.
 */
package game.data;

import java.util.LinkedHashSet;
import java.util.Set;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

/**
 * The saved game: the level being played and its state (found words, tile types, streak, reward,
 * counters), the tutorial steps and the one-time flags.
 */
public class Progress {
	private static Preferences prefs() {
		return Gdx.app.getPreferences("progress");
	}

	private static boolean flag(String key) { return prefs().getBoolean(key, false); }
	private static void set(String key) { prefs().putBoolean(key, true).flush(); }
	private static int num(String key) { return prefs().getInteger(key, 0); }
	private static void put(String key, int value) { prefs().putInteger(key, value).flush(); }

	/**
	 * A missing key gives an empty set. The LinkedHashSet keeps first-seen order and drops repeats
	 * and empty pieces, so "A,B,,A" gives A, B. A value holding a comma would come back split.
	 */
	private static Set<String> list(String key) {
		Set<String> set = new LinkedHashSet<>();
		for (String s : prefs().getString(key, "").split(",")) if (!s.isEmpty()) set.add(s);
		return set;
	}

	/**
	 * This reads, changes and writes back the whole list. Adding a value that is already present
	 * leaves the order as it was.
	 */
	private static void add(String key, String value) {
		Set<String> set = list(key);
		set.add(value);
		prefs().putString(key, String.join(",", set)).flush();
	}

	public static int getLevel() { return num("level"); }

	/** Moves to another level: the state of the old one is dropped. */
	public static void setLevel(int index) {
		Preferences p = prefs();
		// Iterates over an array copy of the keys so the removals do not run against the key set
		// being looped over. This also drops l_rotation and the bomb, gold and rocket state.
		for (String key : p.get().keySet().toArray(new String[0])) if (key.startsWith("l_")) p.remove(key);
		// The removals above are not flushed on their own; this single flush saves them along with
		// the new level.
		p.putInteger("level", index).flush();
	}

	/**
	 * Words come back in the order they were first found.
	 */
	public static Array<String> getProgress() { return new Array<>(list("l_words").toArray(new String[0])); }
	public static void addFoundWord(String word) { add("l_words", word); }
	public static Set<String> getBonusWords() { return list("l_bonus"); }
	public static void addBonusWord(String word) { add("l_bonus", word); }

	/** Drops the found words and tile types of the level, for a new try. */
	public static void resetBoard() {
		Preferences p = prefs();
		// Only tile types and found words go. Streak, counters, rockets, bonus words and rotation
		// stay for the new try.
		for (String key : p.get().keySet().toArray(new String[0]))
			if (key.startsWith("l_tile") || key.equals("l_words")) p.remove(key);
		p.flush();
	}

	/**
	 * Row 3, column 4 is stored under l_tile3_4. The underscore keeps row 1, column 23 apart from
	 * row 12, column 3.
	 */
	public static void saveTileState(int row, int col, int type) { put("l_tile" + row + "_" + col, type); }
	public static int getTileState(int row, int col) { return num("l_tile" + row + "_" + col); }
	/**
	 * The key is removed rather than set to 0, though getTileState reads 0 either way.
	 */
	public static void clearTileState(int row, int col) { prefs().remove("l_tile" + row + "_" + col); prefs().flush(); }
	public static void saveRocketTarget(int index) { add("l_rockets", "" + index); }
	/**
	 * Indices are kept as decimal strings, so the lookup converts in the same way.
	 */
	public static boolean isRocketTargetUsed(int index) { return list("l_rockets").contains("" + index); }

	public static int getStreak() { return num("l_streak"); }
	public static void setStreak(int streak) { put("l_streak", streak); }
	public static int getReward() { return num("l_reward"); }
	public static void setReward(int reward) { put("l_reward", reward); }
	public static int getBombCounter() { return num("l_bomb"); }
	public static void setBombCounter(int n) { put("l_bomb", n); }
	public static void clearBombCounter() { prefs().remove("l_bomb"); prefs().flush(); }
	public static int getGoldPackCounter() { return num("l_gold"); }
	public static void setGoldPackCounter(int n) { put("l_gold", n); }

	/**
	 * A missing or zero step reads as 1.
	 */
	public static int getTutorialStep() { return Math.max(1, num("tutorialStep")); }
	public static void completeTutorialStep(int step) { put("tutorialStep", step); }
	public static boolean isPromptTutorialDone() { return flag("promptTutorial"); }
	public static void setPromptTutorialDone() { set("promptTutorial"); }
	public static boolean isBombTutorialDone() { return flag("bombTutorial"); }
	public static void setBombTutorialDone() { set("bombTutorial"); }
	public static boolean isGoldPackTutorialDone() { return flag("goldPackTutorial"); }
	public static void setGoldPackTutorialDone() { set("goldPackTutorial"); }
	public static boolean isMonsterTutorialDone() { return flag("monsterTutorial"); }
	public static void setMonsterTutorialDone() { set("monsterTutorial"); }
	public static boolean isBonusWordTutorialDone() { return flag("bonusWordTutorial"); }
	public static void setBonusWordTutorialDone() { set("bonusWordTutorial"); }

	public static boolean isBombDone() { return flag("bombDone"); }
	public static void recordBombDefused() { set("bombDone"); }
	public static boolean isGoldPackDone() { return flag("goldPackDone"); }
	public static void recordGoldPackCollected() { set("goldPackDone"); }
	public static boolean isMonsterDone() { return flag("monsterDone"); }
	public static void recordMonsterDrop() { set("monsterDone"); }
	public static boolean isPromptDone() { return flag("promptDone"); }
	public static void recordPromptCollected() { set("promptDone"); }

	/**
	 * A missing value reads as 0.
	 */
	public static long getAdHintTime() { return prefs().getLong("adHintTime", 0L); }
	public static void setAdHintTime(long time) { prefs().putLong("adHintTime", time).flush(); }
	/** The last feature placed before the current level, so a restarted level places the same one. */
	public static int getBonusRotation() { return prefs().getInteger("l_rotation", prefs().getInteger("bonusRotation", -1)); }

	/**
	 * The first call within a level copies the earlier rotation (bonusRotation, or -1 if unset)
	 * into l_rotation, which getBonusRotation prefers. Later calls only change bonusRotation. For
	 * example, with bonusRotation 2, a call with 3 stores l_rotation 2 and bonusRotation 3, so
	 * reads give 2 until setLevel drops l_rotation.
	 */
	public static void setBonusRotation(int index) {
		if (!prefs().contains("l_rotation")) put("l_rotation", getBonusRotation());
		put("bonusRotation", index);
	}
	public static boolean isSoundOff() { return flag("soundOff"); }
	/**
	 * Unlike set, this can store false as well as true.
	 */
	public static void setSoundOff(boolean off) { prefs().putBoolean("soundOff", off).flush(); }
}
