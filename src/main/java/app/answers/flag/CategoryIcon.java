/*
 * Plain holder that pairs a display label with its bitmap icon, both assigned in the constructor.
 */
package app.answers.flag;

import android.graphics.Bitmap;

public class CategoryIcon {

    public String label;
    public Bitmap icon;


    public CategoryIcon(String label, Bitmap icon) {
        this.icon = icon;
        this.label = label;

    }
}
