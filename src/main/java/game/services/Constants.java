package game.services;

public class Constants {
	/** The font that the libGDX jar ships, copied into the classes by the build. */
	public static final String FONT = "com/badlogic/gdx/utils/lsans-15.fnt";
	/**
	 * Path inside the internal files.
	 */
	public static final String UI_ATLAS = "ui/ui.atlas";
	/** Screen pixels per stage unit: the window opens at the stage size. */
	public static final float SCALE = 1f;
	/**
	 * Stage size in units: 480 by 800, portrait.
	 */
	public static final float WIDTH = 480, HEIGHT = 800;
}
