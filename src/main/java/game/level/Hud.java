/*
 * Builds the 70-unit-high top bar across the stage width. A menu button at the left acts like the
 * back key, and a sound toggle sits at the right. The level bar and coin counter sit between them
 * at fixed fractions of the width. The toggle flips the shared silence flag, saves it through
 * Progress and re-tints itself.
 */
package game.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import game.data.Progress;
import game.rules.HolidayChecks;
import game.textures.Regions;

/** The bar at the top of a level: menu, level, coins and sound. */
public class Hud extends com.badlogic.gdx.scenes.scene2d.Group {
	public CoinCounter coinCounter;
	public LevelBar levelBar;
	public Button menuButton, optionsButton;

	public Hud(final BaseGameScreen screen) {
		// Layout: the level bar spans 17% to 53% of the width and the coins 57% to 83%, both 80%
		// of the bar height, centred by the 10% offset.
		float w = screen.stage.getWidth(), h = 70;
		setSize(w, h);
		menuButton = button(Regions.menu, 8, h);
		menuButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				screen.onBackPressed();
			}
		});
		// Placed 8 units in from the right edge, mirroring the menu button's 8 units from the
		// left.
		optionsButton = button(Regions.sound, w - 8 - Regions.sound.getRegionWidth(), h);
		optionsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				HolidayChecks.shouldSilence = !HolidayChecks.shouldSilence;
				Progress.setSoundOff(HolidayChecks.shouldSilence);
				showSound();
			}
		});
		// Run once at build so the button starts tinted to match the current flag.
		showSound();
		levelBar = new LevelBar(w * 0.36f, h * 0.8f);
		levelBar.setPosition(w * 0.17f, h * 0.1f);
		addActor(levelBar);
		coinCounter = new CoinCounter(w * 0.26f, h * 0.8f);
		coinCounter.setPosition(w * 0.57f, h * 0.1f);
		addActor(coinCounter);
	}

	private Button button(com.badlogic.gdx.graphics.g2d.TextureRegion region, float x, float h) {
		// the picture as the background, so the colour set on the button tints it
		Button b = new Button(new TextureRegionDrawable(region));
		b.setPosition(x, (h - region.getRegionHeight()) * 0.5f);
		addActor(b);
		return b;
	}

	/** A muted game greys the sound button. */
	private void showSound() {
		optionsButton.setColor(HolidayChecks.shouldSilence ? Color.GRAY : Color.WHITE);
	}
}
