/*
 * Both constructors call FontLoader.applyFont right after super, so the font is set whether the
 * button is made in code or inflated from a layout with attributes.
 */
package com.zenlator.salahmashwara.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.answers.flag.FontLoader;

/**
 * Button drawn in the app's Urdu font, loaded once by FontLoader.
 */
public class UrduButton extends AppCompatButton {

    public UrduButton(Context context) {
        super(context);
        FontLoader.applyFont(context, this);
    }

    public UrduButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontLoader.applyFont(context, this);
    }
}
