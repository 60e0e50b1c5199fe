/*
 * Callback told whether a reward was granted, as a single boolean.
 */
package game.ui;

public interface RewardListener {
	void onReward(boolean rewarded);
}
