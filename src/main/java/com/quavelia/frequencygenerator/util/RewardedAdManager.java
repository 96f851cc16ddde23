/*
 * Holds one shared rewarded video ad object. init() must run before loadAd(); until then loadAd()
 * does nothing and getRewardedAd() returns null. Each loadAd() sends a freshly built default
 * AdRequest.
 */
package com.quavelia.frequencygenerator.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class RewardedAdManager
{
    private RewardedVideoAd rewardedAd;
    
    private static RewardedAdManager instance;
    
    public static RewardedAdManager getInstance()
    {
        // Created on the first call and shared by all later callers.
        if(instance == null)
        {
            instance = new RewardedAdManager();
        }
        
        return instance;
    }
    
    public void init(Context context)
    {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
    }
    
    public void loadAd()
    {
        if(rewardedAd != null)
        {
            rewardedAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
        }
    }
    
    public RewardedVideoAd getRewardedAd()
    {
        return rewardedAd;
    }
}
