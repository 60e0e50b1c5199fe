/*
 * The level-complete popup, which the back key cannot close. showResult stores the level index,
 * fills in the title and coin lines, and opens the popup.
 */
package game.panels;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.events.GameScreenListener;
import game.level.GameLevelScreen;
import game.services.LocaleManager;
import game.ui.Popup;

/** Level complete: the coins earned, next level, connect. */
public class ResultPopup extends Popup {

	private GameScreenListener listener;
	private Runnable onClose;
	private int levelIndex;
	private Label title;
	private Label coins;

	public ResultPopup(final GameLevelScreen screen, float w, float h) {
		super(w, h, screen);
		closedByBack = false;
		float ph = panel.getHeight();
		title = addLabel("", ph * 0.82f);
		coins = addLabel("", ph * 0.62f);
		// Next needs setOnClose to have been called, since onClose runs unchecked; it advances
		// only while the level index is below the catalog's last level.
		addButton(LocaleManager.get("next"), ph * 0.38f, () -> {
			close();
			onClose.run();
			if (levelIndex < LocaleManager.catalog.lastLevel) screen.board.nextLevel();
		});
		// Connect needs setListener to have been called first.
		addButton(LocaleManager.get("connect"), ph * 0.14f, () -> listener.showConnectPopup(null));
	}

	public void setListener(GameScreenListener listener) {
		this.listener = listener;
	}

	public void setOnClose(Runnable onClose) {
		this.onClose = onClose;
	}

	public void showResult(int reward, int levelIndex) {
		this.levelIndex = levelIndex;
		title.setText(LocaleManager.format("level_complete", levelIndex + 1));
		coins.setText("+" + reward);
		show();
	}
}
