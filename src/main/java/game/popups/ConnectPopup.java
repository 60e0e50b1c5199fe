package game.popups;

import com.badlogic.gdx.scenes.scene2d.Group;

import game.level.GameLevelScreen;
import game.services.LocaleManager;
import game.ui.Popup;

/** Lists the ways to connect (locale keys in items). */
public class ConnectPopup extends Popup {

	/**
	 * Public and mutable: show() rebuilds the list from it every time, so a replaced array takes
	 * effect on the next show.
	 */
	public static String[] items = {"connect_invite", "connect_share"};

	private Group list = new Group();

	public ConnectPopup(float w, float h, GameLevelScreen screen) {
		super(w, h, screen);
		panel.addActor(list);
		addLabel(LocaleManager.get("connect"), panel.getHeight() * 0.85f);
		addButton(LocaleManager.get("close"), panel.getHeight() * 0.15f, this::close);
	}

	@Override
	public void show() {
		// items may have been replaced since the last time
		list.clearChildren();
		for (int i = 0; i < items.length; i++) {
			// Each item sits 0.15 of the panel height lower: item 0 at 0.65, item 1 at 0.50.
			list.addActor(addLabel(LocaleManager.get(items[i]), panel.getHeight() * (0.65f - i * 0.15f)));
		}
		super.show();
	}
}
