package game.header;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.level.GameLevelScreen;
import game.textures.Regions;
import game.util.SharedResources;

/** Strip above the wheel showing the word being built. */
public class Header extends Group {

	private Image background;
	private Label label;

	public Header(GameLevelScreen screen) {
		g1(screen.stage.o0(), screen.stage.l0() * 0.07f);
		l1((screen.stage.o0() - t0()) * 0.5f);
		label = SharedResources.picturedLabel(this, background = new Image(Regions.pixel));
	}

	/** Tints the background only; the word stays white. */
	@Override
	public void P(Color color) {
		background.P(color);
	}

	public void setWord(String word) {
		label.C1(word);
	}
}
