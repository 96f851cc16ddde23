package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the ad SDK's rewarded video ad. loadAd makes an ad ready at once; show hands a
 * reward to the listener and leaves nothing loaded. No real ad is fetched or shown.
 */
public class RewardedVideoAd
{
    private d listener;
    private boolean loaded;

    public void loadAd(String adUnitId, AdRequest request)
    {
        loaded = true;
    }

    /**
     * Sets the listener.
     */
    public void a(d listener)
    {
        this.listener = listener;
    }

    /**
     * Whether an ad is loaded.
     */
    public boolean a()
    {
        return loaded;
    }

    public void show()
    {
        if(loaded)
        {
            loaded = false;
            if(listener != null) listener.a(new b_2());
        }
    }
}
