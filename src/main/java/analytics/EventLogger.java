/*
 * Logs one named analytics event whose only parameter is the given string under
 * FirebaseAnalytics.Param.VALUE. The first call needs a usable Context to create the shared
 * instance, and later calls reuse it.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.answers.flag.CategoryUtils;

/**
 * Records the app's analytics events through FirebaseAnalytics, created once and cached in
 * CategoryUtils.analytics.
 */
public class EventLogger {

    public static void logEvent(String event, String value, Context context) {
        if (CategoryUtils.analytics == null) {
            CategoryUtils.analytics = FirebaseAnalytics.getInstance(context);
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, value);
        CategoryUtils.analytics.logEvent(event, bundle);
    }
}
