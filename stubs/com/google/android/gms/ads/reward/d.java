package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad SDK's rewarded-video listener, with the callbacks that ColorPickerDialog
 * implements. Only a(b_2), the reward, is called by the stand-in ad.
 */
public interface d
{
    void a(b_2 reward);

    void a();

    void a(int errorCode);

    void b();

    void c();

    void d();

    void e();

    void f();
}
