package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad SDK's rewarded-video listener, with the callbacks that ColorPickerDialog
 * implements. Only onRewarded is called by the stand-in ad.
 */
public interface RewardedVideoAdListener
{
    void onRewarded(RewardItem reward);

    void a();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void b();

    void c();

    void d();

    void e();

    void f();
}
