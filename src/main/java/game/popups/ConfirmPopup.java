package game.popups;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import game.level.GameLevelScreen;
import game.ui.Popup;

/** Question with two answers; the listener gets the label of the tapped one. */
public class ConfirmPopup extends Popup {

	public interface Listener {
		void onButton(String label);
	}

	private Listener listener;

	public ConfirmPopup(float w, float h, GameLevelScreen screen, String title, String msg, String yes, String no) {
		super(w, h, screen);
		float ph = panel.j0();
		addLabel(title, ph * 0.82f);
		addLabel(msg, ph * 0.58f);
		TextButton yesButton = addButton(yes, ph * 0.22f, answer(yes));
		TextButton noButton = addButton(no, ph * 0.22f, answer(no));
		yesButton.l1(panel.t0() * 0.28f - yesButton.t0() * 0.5f);
		noButton.l1(panel.t0() * 0.72f - noButton.t0() * 0.5f);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private Runnable answer(final String label) {
		return () -> {
			close();
			listener.onButton(label);
		};
	}
}
