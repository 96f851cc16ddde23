package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the rewarded-video ad SDK, which no registry serves. It serves no real ads.
 */
public class MobileAds
{
    /**
     * Returns a new ad on every call, while the SDK returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context)
    {
        return new RewardedVideoAd();
    }
}
