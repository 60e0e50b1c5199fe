/*
 * Shows a question with a title, a message and two buttons side by side. Tapping either button
 * closes the popup and passes that button's label to the listener.
 */
package game.popups;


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
		float ph = panel.getHeight();
		addLabel(title, ph * 0.82f);
		addLabel(msg, ph * 0.58f);
		sideBySide(addButton(yes, ph * 0.22f, answer(yes)), addButton(no, ph * 0.22f, answer(no)));
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Call setListener before a button can be tapped, because the runnable calls the listener
	 * straight after it starts the close.
	 */
	private Runnable answer(final String label) {
		return () -> {
			close();
			listener.onButton(label);
		};
	}
}
