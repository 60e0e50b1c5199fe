/*
 * A star-shaped button whose single cell holds the bonus-word count, which starts at 0.
 */
package game.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import game.textures.Regions;
import game.util.SharedResources;

/** Shows the number of bonus words found; opens the offer popup. */
public class BonusButton extends Button {

	private Label count;

	public BonusButton() {
		super(style());
		count = new Label("0", SharedResources.labelStyle());
		add(count);
	}

	private static Button.ButtonStyle style() {
		Button.ButtonStyle style = new Button.ButtonStyle();
		// One star drawable tinted two ways: orange when up, brown while pressed.
		TextureRegionDrawable up = new TextureRegionDrawable(Regions.star);
		style.up = up.tint(Color.ORANGE);
		style.down = up.tint(Color.BROWN);
		return style;
	}

	public void setCount(int n) {
		count.setText(String.valueOf(n));
	}
}
