/*
 * Stateless static helpers the callbacks share for building messages, writing verbose log lines
 * and toasting failures, plus layout inflation, Glide resource loading and TextView reading. Each
 * family has one real implementation: newBuilder, the builder form of logValue, logMessage,
 * logException, showError and showPrefixedError. Every other name only delegates, so a change to
 * the real method changes every alias at once.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Small helpers the callers share: message builders, log lines, failure toasts, row inflation
 * and the placeholder image. Several names stand for the same helper.
 */
public final class ApiUtils {

    // a message that the caller goes on appending to
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Every alias returns a new builder, so two callers never append into the same one.
     */
    public static StringBuilder newStringBuilder(String start) { return newBuilder(start); }
    public static StringBuilder newLogBuilder(String start) { return newBuilder(start); }
    public static StringBuilder createBuilder(String start) { return newBuilder(start); }
    public static StringBuilder createStringBuilder(String start) { return newBuilder(start); }
    public static StringBuilder builderOf(String start) { return newBuilder(start); }
    public static StringBuilder messageBuilder(String start) { return newBuilder(start); }
    public static StringBuilder logBuilder(String start) { return newBuilder(start); }
    public static StringBuilder startMessage(String start) { return newBuilder(start); }

    /**
     * For example, joinMessage("id=", 5) yields a builder holding id=5, and a null value appends
     * the text null.
     */
    public static StringBuilder joinMessage(String start, Object value) {
        return newBuilder(start).append(value);
    }

    // logs the message with the value appended
    public static void logValue(StringBuilder message, Object value, String tag) {
        // Appending changes the caller's builder, so logging with the same builder twice repeats
        // the first value in the second line.
        Log.v(tag, message.append(value).toString());
    }

    /**
     * Despite its name this logs at verbose level, exactly like logValue.
     */
    public static void logDebug(StringBuilder message, Object value, String tag) { logValue(message, value, tag); }

    public static void logMessage(String message, Object value, String tag) {
        // String concatenation writes a null value as the text null.
        Log.v(tag, message + value);
    }

    /**
     * These String overloads sit beside the StringBuilder ones with the same names, so the static
     * type of the first argument decides which runs.
     */
    public static void logValue(String message, Object value, String tag) { logMessage(message, value, tag); }
    public static void logDebug(String message, Object value, String tag) { logMessage(message, value, tag); }

    // logs the message with the exception's message appended
    public static void logException(Throwable e, StringBuilder message, String tag) {
        // A throwable without a message appends null. A builder holding a single space, for
        // example, logs " null".
        Log.v(tag, message.append(e.getMessage()).toString());
    }

    public static void logError(Throwable e, StringBuilder message, String tag) { logException(e, message, tag); }
    public static void appendMessageAndLog(Throwable e, StringBuilder message, String tag) { logException(e, message, tag); }

    // shows the failure's message, or its class name when it has none
    public static void showError(Throwable t, Context context, int duration) {
        // For example, a NullPointerException with no message shows
        // java.lang.NullPointerException.
        Toast.makeText(context, t.getMessage() != null ? t.getMessage() : t.toString(), duration).show();
    }

    public static void showErrorToast(Throwable t, Context context, int duration) { showError(t, context, duration); }
    public static void toastFailure(Throwable t, Context context, int duration) { showError(t, context, duration); }
    public static void toastMessage(Throwable t, Context context, int duration) { showError(t, context, duration); }
    public static void showErrorMessage(Throwable t, Context context, int duration) { showError(t, context, duration); }

    // shows the message with the failure's message appended
    public static void showPrefixedError(Throwable t, StringBuilder message, Context context, int duration) {
        // Unlike showError there is no fallback here, so a throwable without a message adds the
        // text null to the prefix.
        Toast.makeText(context, message.append(t.getMessage()).toString(), duration).show();
    }

    public static void showErrorWithPrefix(Throwable t, StringBuilder message, Context context, int duration) { showPrefixedError(t, message, context, duration); }
    public static void showPrefixedErrorToast(Throwable t, StringBuilder message, Context context, int duration) { showPrefixedError(t, message, context, duration); }
    public static void appendMessageAndToast(Throwable t, StringBuilder message, Context context, int duration) { showPrefixedError(t, message, context, duration); }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        // Only the context is taken from parent. root and attachToRoot are passed through, so the
        // caller decides whether the new view is attached.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    // the drawable of that name, for the rows that have no image of their own
    public static RequestBuilder<Drawable> loadResourceByName(Context context, Resources resources, String name, String type, RequestManager requestManager) {
        // getIdentifier looks the name up under the context's package and returns 0 when no
        // resource matches the name and type. That 0 is then handed to Glide as a resource id.
        return requestManager.load(Integer.valueOf(resources.getIdentifier(name, type, context.getPackageName())));
    }


    public static String textOf(TextView view) {
        // Returns the current text as a String; a null view throws NullPointerException.
        return view.getText().toString();
    }
}
