/*
 * A brief praise banner that stays fully transparent until applyTheme tints its picture, sets the
 * text, and runs a fade in, a 1 s hold and a fade out.
 */
package game.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.assets.RewardType;
import game.services.LocaleManager;
import game.util.SharedResources;

/** Praise banner near the bottom, shown briefly. */
public class ScoreBanner extends Group {

	private Image background;
	private Label label;

	public ScoreBanner() {
		setSize(RewardType.banner.getRegionWidth(), RewardType.banner.getRegionHeight());
		setTouchable(Touchable.disabled);
		label = SharedResources.picturedLabel(this, background = new Image(RewardType.banner));
		getColor().a = 0;
	}

	public void applyTheme(Color color) {
		background.setColor(color);
		label.setText(LocaleManager.get("great"));
		// Clearing actions first lets a repeat call restart the fade from zero instead of running
		// two sequences at once.
		clearActions();
		getColor().a = 0;
		// Unlike BombBanner it is not removed at the end, so the same banner can be shown again.
		addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(1f), Actions.fadeOut(0.3f)));
	}
}
