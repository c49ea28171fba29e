/*
 * An array adapter that draws both the closed view and the dropdown rows in a custom font. The
 * typeface is loaded once per adapter from assets and applied each time a row view is returned.
 * The row layout passed as textViewResourceId must have a TextView root, because both overrides
 * cast the view.
 */
package app.answers.flag;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class FontArrayAdapter extends ArrayAdapter<String> {
    public Typeface typeface;
    public FontArrayAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        // createFromAsset throws a RuntimeException if the font file is missing from assets.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getDropDownView(position, convertView, parent);
        v.setTypeface(typeface);
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getView(position, convertView, parent);
        v.setTypeface(typeface);
        return v;
    }
}
