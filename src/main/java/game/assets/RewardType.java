package game.assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** Button and reward pictures, each loaded from ui/<field name>.png at start. */
public class RewardType {
	/**
	 * Set by reflection in GameState.create; every new field needs a matching ui picture.
	 */
	public static TextureRegion rewardIcon, shuffleUp, shuffleDown, banner, hintUp, hintDown, hintIcon,
			multiHintUp, multiHintDown, multiHintIcon, fingerUp, fingerDown;
	public static TextureRegion reward01, reward02, reward03, reward04, reward05, reward06, reward07, reward08,
			reward09, reward10, reward11;
}
