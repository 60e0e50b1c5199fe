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

	private Label label;

	public BombBanner(GameLevelScreen screen) {
		setSize(screen.stage.getWidth() * 0.8f, 60);
		setTouchable(Touchable.disabled);
		// the colour goes to the words, on a dark backing: white words on a pale colour would not read
		label = SharedResources.picturedLabel(this, new Image(Regions.panel));
	}

	public void showWarning(Color color) {
		showNotice(color, LocaleManager.get("bomb_warning"));
	}

	public void showNotice(Color color, String text) {
		label.setColor(color);
		label.setText(text);
		// Clearing and starting from alpha 0 restarts the fade for a new notice instead of running
		// two sequences.
		clearActions();
		getColor().a = 0;
		// 0.2 s in, 2 s shown and 0.3 s out, then removed. To show again it must be added back to
		// the stage.
		addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(2f), Actions.fadeOut(0.3f), Actions.removeActor()));
	}
}
