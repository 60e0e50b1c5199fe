package game.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.level.GameLevelScreen;
import game.services.LocaleManager;
import game.textures.Regions;
import game.util.SharedResources;

/** Bomb warning / notice over the header; removes itself when done. */
public class BombBanner extends Group {

	private Image background;
	private Label label;

	public BombBanner(GameLevelScreen screen) {
		g1(screen.stage.o0() * 0.8f, 60);
		i1(Touchable.disabled);
		label = SharedResources.picturedLabel(this, background = new Image(Regions.pixel));
	}

	public void showWarning(Color color) {
		showNotice(color, LocaleManager.get("bomb_warning"));
	}

	public void showNotice(Color color, String text) {
		background.P(color);
		label.C1(text);
		clearActions();
		Q().d = 0;
		V(Actions.sequence(Actions.fadeIn(0.2f), Actions.g(2f), Actions.i(0.3f), Actions.removeActor()));
	}
}
