/*
 * Desktop entry point: runs GameState in a 480 by 800 LWJGL3 window, whose backend then calls
 * create.
 */
package game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import game.core.GameState;

/** The start: the game in a portrait desktop window. */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Word Wheel");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new GameState(), config);
	}
}
