/*
 * Keeps three parallel views of ten question categories: drawable ids in iconIds, Urdu display
 * names in categoryNames, and English keys returned by toEnglishCategory. The two arrays are
 * matched by index, so index 3 gives both the culture icon and the culture name. Adding or
 * reordering a category means changing both arrays and the switch together. analytics is a shared
 * static slot that nothing shown here assigns.
 */
package app.answers.flag;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenlator.salahmashwara.R;

 public class CategoryUtils
{

    public static FirebaseAnalytics analytics;

    /**
     * The order must match categoryNames entry for entry, as the index comments show.
     */
    public  static final int[] iconIds = {
            R.drawable.ic_sports_icon_01,                                 // (0) - sports
            R.drawable.ic_auto_mobile_icon_01,                            // (1) - automobile
            R.drawable.ic_science_and_technology_01,               // (2) - scienceTechnlogy
            R.drawable.ic_urdu_adab_01,                                // (3) - culture
            R.drawable.ic_travel_icon_01,                                 // (4) - travel
            R.drawable.ic_eat_icon_01,                                    // (5) - food
            R.drawable.ic_mobile_icon_01,                                 // (6) - mobile
            R.drawable.ic_arts_icon_01,                                   // (7) - arts
            R.drawable.ic_engineering_icon_01,                            // (8) - engineering
            R.drawable.ic_unrelative_topic_01                          // (9) - miscellaneous
    };

    public static final String[] categoryNames = {
            "کھیل", // sports
            "آٹوموبائل", // automobile
            "سائنس ٹیکنالوجی", // scienceTechnlogy
            "ادب", // culture
            "سفر", // travel
            "کھانا", // food
            "موبائل", // mobile
            "آرٹس", // arts
            "انجینئرنگ", // engineering
            "موضوع سے ہٹ کر" // miscellaneous
    };

    /**
     * Maps an Urdu category name to its English key; for example, the travel name at index 4 comes
     * back as "travel". Any string not in the switch, including an English key, is returned
     * unchanged. A null argument makes the string switch throw NullPointerException.
     */
    public static final String toEnglishCategory(String category) {
        switch (category) {
            case "کھیل":
                category="sports";
                break;
            case "آٹوموبائل":
                category="automobile";
                break;
            case "سائنس ٹیکنالوجی":
                category="scienceTechnlogy";
                break;
            case "ادب":
                category="culture";
                break;
            case "سفر":
                category="travel";
                break;
            case "کھانا":
                category="food";
                break;
            case "موبائل":
                category="mobile";
                break;
            case "آرٹس":
                category="arts";
                break;
            case "انجینئرنگ":
                category="engineering";
                break;
            case "موضوع سے ہٹ کر":
                category="miscellaneous";
                break;
        }
        return category;
    }
}
