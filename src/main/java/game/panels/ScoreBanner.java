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
		g1(RewardType.banner.c(), RewardType.banner.b());
		i1(Touchable.disabled);
		label = SharedResources.picturedLabel(this, background = new Image(RewardType.banner));
		Q().d = 0;
	}

	public void applyTheme(Color color) {
		background.P(color);
		label.C1(LocaleManager.get("great"));
		clearActions();
		Q().d = 0;
		V(Actions.sequence(Actions.fadeIn(0.2f), Actions.g(1f), Actions.i(0.3f)));
	}
}
