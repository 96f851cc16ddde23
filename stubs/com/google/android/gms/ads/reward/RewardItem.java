package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad SDK's reward item; the app never reads it.
 */
public class RewardItem
{
}
