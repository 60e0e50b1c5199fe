package game.puzzle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.hints.HintButton;
import game.level.GameLevelScreen;
import game.services.LocaleManager;
import game.ui.Popup;

/** "Tap a tile" overlay of the finger hint; the puzzle board is raised above it. Popup.show() enables stage touch. */
public class FingerPopup extends Popup {

	private final PuzzleBoard board;

	public FingerPopup(float w, float h, TextureRegion close, HintButton finger, PuzzleBoard board, GameLevelScreen screen) {
		super(w, h, screen);
		this.board = board;
		// the panel sits at the bottom, clear of the board
		panel.setY(h * 0.03f);
		addLabel(LocaleManager.get("finger_popup"), panel.getHeight() * 0.5f);
		Image closeButton = new Image(close);
		// The close image sits in the panel's top-right corner.
		closeButton.setPosition(panel.getWidth() - closeButton.getWidth(), panel.getHeight() - closeButton.getHeight());
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				close();
				// Stage touch is switched back on when the popup leaves through its close image.
				screen.stage.getRoot().setTouchable(Touchable.enabled);
			}
		});
		panel.addActor(closeButton);
	}

	/** Popup.show() brings the popup to the front; the board goes back above its dim to take the taps. */
	@Override
	public void show() {
		super.show();
		board.toFront();
	}

	/** Ends finger mode (also on the back key). */
	@Override
	public void close() {
		// Finger mode ends before the popup closes, whichever way it is closed.
		board.setFingerMode(false);
		super.close();
	}

	/**
	 * Closes first, ending finger mode, and only then runs cb.
	 */
	public void finish(Runnable cb) {
		close();
		cb.run();
	}
}
