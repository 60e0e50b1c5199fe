package game.ads;

import game.ui.RewardListener;

/**
 * Stand-in for the ad network (not rebuilt here): interstitials and rewarded videos are always
 * available, and showing one completes at once and calls back, a video as watched to the end.
 */
public class StandInAds implements AdService {
	public boolean isInterstitialEnabled() { return true; }
	public boolean isInterstitialReady() { return true; }
	public void showInterstitial(Runnable onClosed) { onClosed.run(); }
	public boolean isVideoEnabled() { return true; }
	public boolean isVideoReady() { return true; }
	public int getVideoCount() { return 1; }
	public boolean canRetry() { return true; }
	public void showVideo(RewardListener listener) { listener.onReward(true); }
}
