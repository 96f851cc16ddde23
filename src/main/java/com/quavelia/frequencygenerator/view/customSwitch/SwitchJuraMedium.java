/*
 * A switch that draws its text in the Jura Medium face from the app's assets, using the
 * constructor that layout inflation calls.
 */
package com.quavelia.frequencygenerator.view.customSwitch;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class SwitchJuraMedium extends SwitchCompat {

    public SwitchJuraMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Jura-Medium.otf"));
    }
}
