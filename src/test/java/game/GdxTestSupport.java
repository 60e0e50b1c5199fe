package game;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import game.core.GameState;
import game.level.GameLevelScreen;
import game.level.MenuScreen;

/**
 * Runs the game headless: a GL20 stand-in that answers success for shader compile and link status
 * (so textures, fonts and shaders load), saved data in a fresh folder, and frames driven by the test.
 */
public class GdxTestSupport {
	private static HeadlessApplication app;

	public static GameState startGame() throws Exception {
		// The application is built once per JVM; later calls only clear saved data and build a new
		// GameState.
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A fresh temporary folder, so no saved data from other runs is read.
			config.preferencesDirectory = Files.createTempDirectory("prefs").toString() + "/";
			app = new HeadlessApplication(new ApplicationAdapter() { }, config);
			Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
					(proxy, method, args) -> {
						// Status queries write 1 for compile and link status and 0 for any other
						// name.
						if (method.getName().matches("glGet(Shader|Program)iv")) {
							int pname = (Integer) args[1];
							((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
						}
						Class<?> type = method.getReturnType();
						// Every int-returning GL call gives 1, so calls that create objects get a
						// non-zero id.
						if (type == int.class) return 1;
						if (type == boolean.class) return true;
						if (type == float.class) return 0f;
						if (type == String.class) return "";
						// Void and object-returning calls get null.
						return null;
					});
		}
		// Cleared on every start, so each game begins with no saved progress or inventory.
		for (String name : new String[] {"progress", "inventory"}) Gdx.app.getPreferences(name).clear();
		GameState game = new GameState();
		game.create();
		return game;
	}

	/** From the menu into the saved level, with the level's slide-in finished. */
	public static GameLevelScreen play(GameState game) {
		((MenuScreen) game.getScreen()).play.toggle();
		GameLevelScreen screen = (GameLevelScreen) game.getScreen();
		// 40 frames of 0.1 s give 4 s of game time for the slide-in.
		frames(screen, 40);
		return screen;
	}

	public static void frames(GameLevelScreen screen, int count) {
		// Every frame advances 0.1 s whatever the wall-clock time.
		for (int i = 0; i < count; i++) screen.render(0.1f);
	}

	/** Presses the text button showing text among root's descendants; false when there is none. */
	public static boolean tap(Group root, String text) {
		// Depth-first, so the first match in child order wins.
		for (Actor a : root.getChildren()) {
			if (a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)) {
				((TextButton) a).toggle();
				return true;
			}
			if (a instanceof Group && tap((Group) a, text)) return true;
		}
		return false;
	}
}
