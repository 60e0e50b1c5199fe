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
		// Full stage width and 7% of its height: an 800-high stage gives 56.
		setSize(screen.stage.getWidth(), screen.stage.getHeight() * 0.07f);
		// Centres the strip; at full width the offset is 0.
		setX((screen.stage.getWidth() - getWidth()) * 0.5f);
		label = SharedResources.picturedLabel(this, background = new Image(Regions.pixel));
	}

	/** Tints the background only; the word stays white. */
	@Override
	public void setColor(Color color) {
		// super.setColor is not called, so the group's own colour, and with it the children's
		// tint, stays as it was.
		background.setColor(color);
	}

	public void setWord(String word) {
		label.setText(word);
	}
}
