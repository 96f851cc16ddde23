/*
 * Theme screen that opens a color picker dialog and can show a rewarded video ad. The shared
 * RewardedAdManager starts loading an ad on creation when the stored flag asks for one. The ad is
 * shown when the ad-offer dialog reports that the user chose to watch, and skipping does nothing.
 * Opening the screen clears the theme "new" badge flag, and leaving through back returns
 * RESULT_OK.
 */
package com.quavelia.frequencygenerator.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavelia.frequencygenerator.dialog.AskForVideoAdDialog;
import com.quavelia.frequencygenerator.dialog.ColorPickerDialog;
import com.quavelia.frequencygenerator.util.Preferences;
import com.quavelia.frequencygenerator.util.RewardedAdManager;
import com.sissiu.sonic.R;

public class ThemeActivity extends AppCompatActivity
                        implements AskForVideoAdDialog.VideoAdDialogListener {

    private RewardedAdManager adManager;
    RelativeLayout colorPickerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Preferences.getTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        adManager = RewardedAdManager.getInstance();
        // The load starts here so that the manager holds an ad for onWatchVideoAd to show later.
        if (Preferences.getLoadColorsVideoAd(this))
                adManager.loadAd();

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24px);

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // This is cleared on every visit, so the badge for this screen shows only until the screen
        // is first opened.
        Preferences.setThemeNewBadge(this, false);
        colorPickerButton = findViewById(R.id.color_picker_button);
        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                if (!colorPickerDialog.isAdded()) {
                    // The color picker goes through the framework fragment manager, while the
                    // settings dialogs use the support one.
                    colorPickerDialog.show(getFragmentManager(), "dialog_color_picker");
                }
            }
        });

    }

    @Override
    public void onWatchVideoAd(DialogFragment dialog) {
        // Shows the ad held by the shared manager, which depends on a load started earlier, as
        // onCreate does when the flag is set.
        adManager.getRewardedAd().show();
    }

    @Override
    public void onSkipVideoAd(DialogFragment dialog) {
    }

    @Override
    public void onBackPressed(){
        setResult(RESULT_OK);
        super.onBackPressed();
        this.finish();
    }

}
