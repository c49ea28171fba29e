/*
 * Loads the house-ad resources into parallel arrays, so index i across appNames, appDescriptions,
 * appIcons, appRatings, appCtas and ctaNames describes one advertised app. The resource arrays
 * must be kept the same length.
 */
package app.answers.flag;

import android.content.Context;
import android.content.res.TypedArray;

import com.zenlator.salahmashwara.R;

public class HouseAdsConfig {

    public String[] appNames;
    public String[] appDescriptions;
    /**
     * Kept as a TypedArray so each icon can be read by index with getDrawable or getResourceId; it
     * stays usable until recycle is called.
     */
    public TypedArray appIcons;
    public String[] appRatings;
    public String[] appCtas;
    public String[] ctaNames;

    public HouseAdsConfig(Context context) {
        appNames = context.getResources().getStringArray(R.array.house_ads_appName);
        appDescriptions = context.getResources().getStringArray(R.array.house_ads_appDescription);
         appIcons = context.getResources().obtainTypedArray(R.array.house_ads_appIcon);
        appRatings = context.getResources().getStringArray(R.array.house_ads_appRating);
        appCtas = context.getResources().getStringArray(R.array.house_ads_appCta);
        ctaNames = context.getResources().getStringArray(R.array.house_ads_CtaName);

    }
}
