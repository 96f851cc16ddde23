/*
 * A text view that draws its text in the Jura Light face from the app's assets, using the
 * constructor that layout inflation calls.
 */
package com.quavelia.frequencygenerator.view.textView;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewJuraLight extends AppCompatTextView {

    public TextViewJuraLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Jura-Light.otf"));
    }
}
