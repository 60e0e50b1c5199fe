/*
 * Stores coins and four hint counters in the libGDX preferences named inventory. Every setter
 * writes and flushes at once, so values survive a restart.
 */
package game.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** The player's coins and hint stock, saved across starts. */
public class Inventory {
	private static Preferences prefs() {
		return Gdx.app.getPreferences("inventory");
	}

	private static void put(String key, int value) {
		prefs().putInteger(key, value).flush();
	}

	/**
	 * On a first start this reads 100 coins, and each hint count starts at 0.
	 */
	public static int getCoins() { return prefs().getInteger("coins", 100); }
	public static void setCoins(int coins) { put("coins", coins); }
	public static int getSingleHints() { return prefs().getInteger("single", 0); }
	public static void setSingleHints(int n) { put("single", n); }
	public static int getMultiHints() { return prefs().getInteger("multi", 0); }
	public static void setMultiHints(int n) { put("multi", n); }
	public static int getFingerHints() { return prefs().getInteger("finger", 0); }
	public static void setFingerHints(int n) { put("finger", n); }
	public static int getRockets() { return prefs().getInteger("rockets", 0); }
	public static void setRockets(int n) { put("rockets", n); }
}
