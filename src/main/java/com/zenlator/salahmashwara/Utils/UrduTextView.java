/*
 * Applies FontLoader's font in both constructors after super returns, so text views made in code
 * and those inflated from layouts get the same typeface.
 */
package com.zenlator.salahmashwara.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.answers.flag.FontLoader;

/**
 * TextView drawn in the app's Urdu font, loaded once by FontLoader.
 */
public class UrduTextView extends AppCompatTextView {

    public UrduTextView(Context context) {
        super(context);
        FontLoader.applyFont(context, this);
    }

    public UrduTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontLoader.applyFont(context, this);
    }
}
