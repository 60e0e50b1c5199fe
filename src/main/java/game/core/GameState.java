/*
 * Starts the game from libGDX's create callback. It loads all assets, then uses reflection to fill
 * each public field of Regions and RewardType with the region ui/<field name>.png. It then sets up
 * the shared font and the tile label styles, loads the locale data and sound setting, and opens
 * the menu. showScreen swaps screens and disposes the old one later.
 */
package game.core;

import java.lang.reflect.Field;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import app.wheel.LetterTile;
import game.ads.AdService;
import game.ads.StandInAds;
import game.assets.AssetStore;
import game.assets.RewardType;
import game.data.Progress;
import game.level.MenuScreen;
import game.rules.HolidayChecks;
import game.services.Constants;
import game.services.LocaleManager;
import game.textures.Regions;
import game.util.SharedResources;

/** The game: loads everything, then shows the menu. */
public class GameState extends Game {
	public AssetStore assets;
	public AdService ads;
	public GameCalendar calendar = new GameCalendar();

	@Override
	public void create() {
		assets = new AssetStore();
		Array<Field> regions = new Array<>(Regions.class.getFields());
		regions.addAll(RewardType.class.getFields());
		String[] names = new String[regions.size];
		// Field names double as asset names, so each field needs a matching png under ui/.
		for (int i = 0; i < regions.size; i++) names[i] = regions.get(i).getName();
		assets.loadAll(names);
		try {
			// Passing null as the target only works for static fields. The textures exist by now
			// because loadAll waits for every load to finish.
			for (Field f : regions) f.set(null, assets.region(f.getName()));
		} catch (IllegalAccessException e) {
			// A reflection failure aborts startup.
			throw new RuntimeException(e);
		}
		SharedResources.font = assets.get(Constants.FONT, BitmapFont.class);
		// The scale changes the shared font data, so both label styles created next draw at 1.5
		// times size.
		SharedResources.font.getData().setScale(1.5f);
		LetterTile.normalStyle = new Label.LabelStyle(SharedResources.font, Color.BLACK);
		LetterTile.selectedStyle = new Label.LabelStyle(SharedResources.font, Color.WHITE);
		LocaleManager.load();
		HolidayChecks.shouldSilence = Progress.isSoundOff();
		ads = new StandInAds();
		showScreen(new MenuScreen(this));
	}

	/** Shows a screen and disposes the one it replaces. */
	public void showScreen(Screen next) {
		Screen old = getScreen();
		setScreen(next);
		// The old screen may be in the middle of its frame, so it goes after that frame.
		if (old != null) Gdx.app.postRunnable(old::dispose);
	}
}
