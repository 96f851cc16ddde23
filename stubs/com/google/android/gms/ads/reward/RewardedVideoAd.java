package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad SDK's rewarded video ad. loadAd makes an ad ready at once; show hands a
 * reward to the listener and leaves nothing loaded. No real ad is fetched or shown.
 */
public class RewardedVideoAd
{
    private RewardedVideoAdListener listener;
    private boolean loaded;

    /**
     * Ignores both arguments and never calls back, while the SDK loads the ad asynchronously and
     * notifies the listener.
     */
    public void loadAd(String adUnitId, AdRequest request)
    {
        loaded = true;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
    {
        this.listener = listener;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Only onRewarded is called, synchronously, with no open or close callbacks.
     */
    public void show()
    {
        if(loaded)
        {
            loaded = false;
            if(listener != null) listener.onRewarded(new RewardItem());
        }
    }
}
