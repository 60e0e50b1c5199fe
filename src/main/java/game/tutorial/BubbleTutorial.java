/*
 * Extends the tutorial panel with an optional icon on the left, a text area to its right, and a
 * centred button in the lower part. The caller sets the button's text and listener.
 */
package game.tutorial;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import game.level.GameLevelScreen;
import game.util.SharedResources;

/** Tutorial whose panel has an optional icon and a button that ends it. */
public class BubbleTutorial extends Tutorial {

	public TextButton button;
	private Image icon = new Image();

	public BubbleTutorial(GameLevelScreen screen) {
		super(screen);
		float h = panel.getHeight();
		label.setBounds(panel.getWidth() * 0.2f, h * 0.4f, panel.getWidth() * 0.7f, h * 0.6f);
		icon.setBounds(panel.getWidth() * 0.03f, h * 0.5f, h * 0.4f, h * 0.4f);
		icon.setVisible(false);
		panel.addActor(icon);
		button = new TextButton("", SharedResources.buttonStyle());
		panel.addActor(button);
	}

	public void setButtonText(String text) {
		button.setText(text);
		// Resizes the button to the preferred size of the new text and recentres it, with its
		// middle at 20% of the panel height.
		button.setSize(button.getPrefWidth(), button.getPrefHeight());
		button.setPosition((panel.getWidth() - button.getWidth()) * 0.5f, panel.getHeight() * 0.2f - button.getHeight() * 0.5f);
	}

	/** null = no icon. */
	public void setIcon(Drawable drawable) {
		icon.setDrawable(drawable);
		icon.setVisible(drawable != null);
	}

	public void setButtonListener(ChangeListener listener) {
		// Listeners are added, not replaced, so calling this twice makes one tap run both.
		button.addListener(listener);
	}
}
