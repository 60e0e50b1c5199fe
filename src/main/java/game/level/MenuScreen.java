/*
 * The home screen builds its stage on show. It has a full-screen background chosen by GameColors
 * for the current game, a label with the saved level, and a Play button that switches to a new
 * GameLevelScreen. The stage takes input as soon as it is built. render clears to black, then acts
 * and draws, and resize keeps the fixed virtual size fitted to the window.
 */
package game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

import game.core.GameState;
import game.data.Progress;
import game.rules.GameColors;
import game.services.Constants;
import game.services.LocaleManager;
import game.util.SharedResources;

/** The home screen: the (holiday) picture, the saved level and Play. */
public class MenuScreen extends ScreenAdapter {
	private final GameState game;
	public Stage stage;
	public TextButton play;

	public MenuScreen(GameState game) {
		this.game = game;
	}

	@Override
	public void show() {
		stage = new Stage(new FitViewport(Constants.WIDTH, Constants.HEIGHT));
		Gdx.input.setInputProcessor(stage);
		Image background = new Image(game.assets.texture(GameColors.introBackgroundPath(game)));
		background.setSize(stage.getWidth(), stage.getHeight());
		stage.addActor(background);
		// The saved level is shown plus one, so a saved 0 reads as level 1.
		Label level = new Label(LocaleManager.format("level", Progress.getLevel() + 1), SharedResources.labelStyle());
		level.setPosition((stage.getWidth() - level.getPrefWidth()) * 0.5f, stage.getHeight() * 0.45f);
		stage.addActor(level);
		play = new TextButton(LocaleManager.get("play"), SharedResources.buttonStyle());
		play.setPosition((stage.getWidth() - play.getWidth()) * 0.5f, stage.getHeight() * 0.3f);
		play.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Each tap builds a new level screen and hands it to the game to show.
				game.showScreen(new GameLevelScreen(game));
			}
		});
		stage.addActor(play);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Updating the viewport keeps the fixed WIDTH by HEIGHT world fitted and letterboxed in
		// the new window size.
		stage.getViewport().update(width, height);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
