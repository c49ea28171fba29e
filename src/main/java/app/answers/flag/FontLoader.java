/*
 * Loads the Nastaliq typeface from the app's assets on first use, keeps it in a shared static
 * field, and applies it to any given TextView.
 */
package app.answers.flag;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontLoader {
    public static Typeface typeface;

    public static void applyFont(Context context, TextView textView) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        }
        textView.setTypeface(typeface);
    }
}
