/*
 * Each constructor hands the new radio button to FontLoader.applyFont once the superclass has
 * built it, which covers both creation in code and inflation from XML.
 */
package com.zenlator.salahmashwara.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.answers.flag.FontLoader;

/**
 * RadioButton drawn in the app's Urdu font, loaded once by FontLoader.
 */
public class UrduRadioButton extends AppCompatRadioButton {

    public UrduRadioButton(Context context) {
        super(context);
        FontLoader.applyFont(context, this);
    }

    public UrduRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontLoader.applyFont(context, this);
    }
}
