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
		float h = panel.j0();
		label.setBounds(panel.t0() * 0.2f, h * 0.4f, panel.t0() * 0.7f, h * 0.6f);
		icon.setBounds(panel.t0() * 0.03f, h * 0.5f, h * 0.4f, h * 0.4f);
		icon.j1(false);
		panel.q1(icon);
		button = new TextButton("", SharedResources.buttonStyle());
		panel.q1(button);
	}

	public void setButtonText(String text) {
		button.setText(text);
		button.g1(button.getPrefWidth(), button.getPrefHeight());
		button.Z0((panel.t0() - button.t0()) * 0.5f, panel.j0() * 0.2f - button.j0() * 0.5f);
	}

	/** null = no icon. */
	public void setIcon(Drawable drawable) {
		icon.setDrawable(drawable);
		icon.j1(drawable != null);
	}

	public void setButtonListener(ChangeListener listener) {
		button.X(listener);
	}
}
