package game.events;

/** What popups and the HUD ask of the level screen. */
public interface GameScreenListener {
	void showConnectPopup(String[] ids);
}
