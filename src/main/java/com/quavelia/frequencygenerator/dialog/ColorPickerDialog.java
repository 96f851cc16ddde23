/*
 * Lets the user pick one of nine app themes and stores the choice through Preferences.
 * onCreateDialog marks the stored theme with a check icon and disables its swatch, then wires a
 * click listener on every swatch. Swatches 2 to 9 record their colour in selectedColorRes, then
 * either show AskForVideoAdDialog or call onRewarded at once. The dialog registers itself as the
 * shared ad's listener, so a granted reward also arrives in onRewarded, which maps the recorded
 * colour to a theme, closes the dialog and recreates the host. Two other ad callbacks request a
 * new ad; one stores a preference flag.
 */
package com.quavelia.frequencygenerator.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.quavelia.frequencygenerator.activity.ThemeActivity;
import com.quavelia.frequencygenerator.util.Preferences;
import com.quavelia.frequencygenerator.util.RewardedAdManager;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraSemiBold;
import com.sissiu.sonic.R;

/**
 * Nine theme swatches. The first applies the default theme at once. The other eight use the
 * rewarded-ad path when an ad object is present and the check on it passes; otherwise they apply
 * directly through onRewarded(null).
 */
public class ColorPickerDialog extends DialogFragment implements RewardedVideoAdListener {

    /**
     * One view per swatch, in layout order color1 to color9. Swatch n pairs with R.color.color n
     * and Theme n, except swatch 1, which pairs with colorDefault and DefaultTheme.
     */
    AppCompatImageView colorImage1;
    AppCompatImageView colorImage2;
    AppCompatImageView colorImage3;
    AppCompatImageView colorImage4;
    AppCompatImageView colorImage5;
    AppCompatImageView colorImage6;
    AppCompatImageView colorImage7;
    AppCompatImageView colorImage8;
    AppCompatImageView colorImage9;
    private TextViewJuraSemiBold cancelButton;
    /**
     * Shared ad object taken from RewardedAdManager when the dialog is built. It may be null; then
     * no listener is set and swatches 2 to 9 apply their theme directly.
     */
    private RewardedVideoAd rewardAd;
    /**
     * The host, cast in onCreateDialog; its support fragment manager shows the ad prompt, and
     * onRewarded recreates it.
     */
    private ThemeActivity themeActivity;
    /**
     * Colour resource of the last tapped swatch among colors 2 to 9. onRewarded reads it to pick the
     * theme, so it must be set before that method runs. It starts at 0, which matches no case.
     */
    private int selectedColorRes;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Throws ClassCastException unless the host is a ThemeActivity.
        themeActivity = (ThemeActivity) getActivity();

        // Registering this dialog as the listener routes the ad's reward and load callbacks to the
        // methods at the end of this class.
        rewardAd = RewardedAdManager.getInstance().getRewardedAd();
        if (rewardAd != null) {
            rewardAd.setRewardedVideoAdListener(ColorPickerDialog.this);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_colopicker, null);
        builder.setView(dialogView);

        // Every id looked up here is used without a null check, so the layout must contain all
        // nine swatch ids and the cancel id.
        colorImage1 = dialogView.findViewById(R.id.color1);
        colorImage2 = dialogView.findViewById(R.id.color2);
        colorImage3 = dialogView.findViewById(R.id.color3);
        colorImage4 = dialogView.findViewById(R.id.color4);
        colorImage5 = dialogView.findViewById(R.id.color5);
        colorImage6 = dialogView.findViewById(R.id.color6);
        colorImage7 = dialogView.findViewById(R.id.color7);
        colorImage8 = dialogView.findViewById(R.id.color8);
        colorImage9 = dialogView.findViewById(R.id.color9);
        cancelButton = dialogView.findViewById(R.id.button_colorpicker_CANCEL);

        // One prompt instance is shared by the eight ad-gated swatches. The isAdded() checks below
        // stop a second tap from showing it again while it is still attached.
        final AskForVideoAdDialog askForVideoAdDialog = new AskForVideoAdDialog();

        // Marks the stored theme and disables its swatch so it cannot be picked again. A stored
        // value matching none of the nine styles leaves every swatch unmarked and enabled.
        int selectedTheme = Preferences.getTheme(getActivity());
        switch (selectedTheme) {
            case R.style.DefaultTheme:
                colorImage1.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                colorImage1.setEnabled(false);
                break;
            case R.style.Theme2:
                colorImage2.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                colorImage2.setEnabled(false);
                break;
            case R.style.Theme3:
                colorImage3.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                colorImage3.setEnabled(false);
                break;
            case R.style.Theme4:
                colorImage4.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                colorImage4.setEnabled(false);
                break;
            case R.style.Theme5:
                colorImage5.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                colorImage5.setEnabled(false);
                break;
            case R.style.Theme6:
                colorImage6.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                colorImage6.setEnabled(false);
                break;
            case R.style.Theme7:
                colorImage7.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                colorImage7.setEnabled(false);
                break;
            case R.style.Theme8:
                colorImage8.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                colorImage8.setEnabled(false);
                break;
            case R.style.Theme9:
                colorImage9.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                colorImage9.setEnabled(false);
                break;
        }

        // Swatch 1 skips the ad check. It stores DefaultTheme, closes the dialog and recreates the
        // activity itself, without calling onRewarded.
        colorImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColorRes = R.color.colorDefault;
                clearCheckmarks();
                colorImage1.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                Preferences.setTheme(getActivity(), R.style.DefaultTheme);
                getDialog().cancel();
                getActivity().recreate();
            }
        });
        // Example: with a loaded ad, tapping swatch 2 stores color2 in selectedColorRes and shows
        // the prompt; Theme2 is stored only if onRewarded runs later with that value still set.
        // With no ad, or one not yet loaded, onRewarded(null) applies Theme2 right away.
        colorImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColorRes = R.color.color2;
                // isLoaded() is checked as well as null, because the ad object can exist before
                // loading has finished.
                if (rewardAd != null && rewardAd.isLoaded()) {
                    if (!askForVideoAdDialog.isAdded()) {
                        askForVideoAdDialog.show(themeActivity.getSupportFragmentManager(), "ask_video_ad");
                    }
                } else {
                    onRewarded(null);
                }
            }
        });
        // Same flow as swatch 2; onRewarded maps color3 to Theme3.
        colorImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColorRes = R.color.color3;
                if (rewardAd != null && rewardAd.isLoaded()) {
                    if (!askForVideoAdDialog.isAdded()) {
                        askForVideoAdDialog.show(themeActivity.getSupportFragmentManager(), "ask_video_ad");
                    }
                } else {
                    onRewarded(null);
                }
            }
        });
        // Same flow; onRewarded maps color4 to Theme4.
        colorImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColorRes = R.color.color4;
                if (rewardAd != null && rewardAd.isLoaded()) {
                    if (!askForVideoAdDialog.isAdded()) {
                        askForVideoAdDialog.show(themeActivity.getSupportFragmentManager(), "ask_video_ad");
                    }
                } else {
                    onRewarded(null);
                }
            }
        });
        // A later tap on another swatch overwrites selectedColorRes, so when a reward arrives the
        // swatch tapped last decides the theme.
        colorImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColorRes = R.color.color5;
                if (rewardAd != null && rewardAd.isLoaded()) {
                    if (!askForVideoAdDialog.isAdded()) {
                        askForVideoAdDialog.show(themeActivity.getSupportFragmentManager(), "ask_video_ad");
                    }
                } else {
                    onRewarded(null);
                }
            }
        });
        // Same flow; onRewarded maps color6 to Theme6.
        colorImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColorRes = R.color.color6;
                if (rewardAd != null && rewardAd.isLoaded()) {
                    if (!askForVideoAdDialog.isAdded()) {
                        askForVideoAdDialog.show(themeActivity.getSupportFragmentManager(), "ask_video_ad");
                    }
                } else {
                    onRewarded(null);
                }
            }
        });
        colorImage7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColorRes = R.color.color7;
                if (rewardAd != null && rewardAd.isLoaded()) {
                    if (!askForVideoAdDialog.isAdded()) {
                        askForVideoAdDialog.show(themeActivity.getSupportFragmentManager(), "ask_video_ad");
                    }
                } else {
                    onRewarded(null);
                }
            }
        });
        colorImage8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColorRes = R.color.color8;
                if (rewardAd != null && rewardAd.isLoaded()) {
                    if (!askForVideoAdDialog.isAdded()) {
                        askForVideoAdDialog.show(themeActivity.getSupportFragmentManager(), "ask_video_ad");
                    }
                } else {
                    onRewarded(null);
                }
            }
        });
        // Last ad-gated swatch; onRewarded maps color9 to Theme9.
        colorImage9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColorRes = R.color.color9;
                if (rewardAd != null && rewardAd.isLoaded()) {
                    if (!askForVideoAdDialog.isAdded()) {
                        askForVideoAdDialog.show(themeActivity.getSupportFragmentManager(), "ask_video_ad");
                    }
                } else {
                    onRewarded(null);
                }
            }
        });

        // Closes without storing a theme or recreating the activity.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });

        return builder.create();
    }

    /**
     * Removes the check icon from all nine swatches but leaves their enabled state alone, so the
     * swatch disabled in onCreateDialog stays disabled while this dialog lives.
     */
    private void clearCheckmarks() {
        colorImage1.setImageDrawable(null);
        colorImage2.setImageDrawable(null);
        colorImage3.setImageDrawable(null);
        colorImage4.setImageDrawable(null);
        colorImage5.setImageDrawable(null);
        colorImage6.setImageDrawable(null);
        colorImage7.setImageDrawable(null);
        colorImage8.setImageDrawable(null);
        colorImage9.setImageDrawable(null);
    }

    // Applies the theme of the selected color; also called directly when no rewarded ad is loaded
    @Override
    public void onRewarded(RewardItem reward) {
        clearCheckmarks();
        // The reward argument is never read, so onRewarded(null) works. colorDefault and the initial 0
        // match no case: checkmarks are cleared and nothing is stored, but the dialog still closes
        // and the activity is still recreated.
        switch (selectedColorRes) {
            case R.color.color2:
                colorImage2.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                Preferences.setTheme(getActivity(), R.style.Theme2);
                break;
            case R.color.color3:
                colorImage3.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                Preferences.setTheme(getActivity(), R.style.Theme3);
                break;
            case R.color.color4:
                colorImage4.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                Preferences.setTheme(getActivity(), R.style.Theme4);
                break;
            case R.color.color5:
                colorImage5.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                Preferences.setTheme(getActivity(), R.style.Theme5);
                break;
            case R.color.color6:
                colorImage6.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                Preferences.setTheme(getActivity(), R.style.Theme6);
                break;
            case R.color.color7:
                colorImage7.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                Preferences.setTheme(getActivity(), R.style.Theme7);
                break;
            case R.color.color8:
                colorImage8.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                Preferences.setTheme(getActivity(), R.style.Theme8);
                break;
            case R.color.color9:
                colorImage9.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp));
                Preferences.setTheme(getActivity(), R.style.Theme9);
                break;
        }
        // Runs whether or not selectedColorRes matched a case; recreate() rebuilds the host
        // activity after the dialog is cancelled.
        getDialog().cancel();
        themeActivity.recreate();
    }

    /**
     * Asks RewardedAdManager to load a new ad; d() below does the same.
     */
    @Override
    public void e() {
        RewardedAdManager.getInstance().loadAd();
    }

    /**
     * Empty; this callback is ignored, as are c() and f().
     */
    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
        RewardedAdManager.getInstance().loadAd();
    }

    /**
     * Stores false through setLoadColorsVideoAd for the host activity.
     */
    @Override
    public void a() {
        Preferences.setLoadColorsVideoAd(themeActivity, false);
    }

    /**
     * The error code is not read. A failed load leaves the ad unloaded, so isLoaded() is false and
     * swatches 2 to 9 take the onRewarded(null) path.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void f() {
    }
}
