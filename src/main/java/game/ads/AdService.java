package game.ads;

import game.ui.RewardListener;

/** The ad network as the game uses it: interstitials between levels and rewarded videos. */
public interface AdService {
	/**
	 * Enabled and ready are separate queries; a caller checks both before showing.
	 */
	boolean isInterstitialEnabled();

	boolean isInterstitialReady();

	void showInterstitial(Runnable onClosed);

	boolean isVideoEnabled();

	boolean isVideoReady();

	int getVideoCount();

	/** Whether a video may revive a level whose bomb ran out. */
	boolean canRetry();

	void showVideo(RewardListener listener);
}
