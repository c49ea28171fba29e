/*
 * Walks the app from its launcher entry as the system would. The launcher activity is resolved
 * from the manifest through the package manager and started with Robolectric. Each activity that
 * the showing one starts is then started in turn, until one starts nothing within 5 s or five hops
 * have been made. The last activity reached is printed, together with every visible, non-empty
 * TextView in its view tree.
 */
package com.zenlator.salahmashwara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would (README: mvn -B test -Dtest=StartApp): the launcher activity
 * from the launcher intent, then each activity that the showing one starts, against the forum
 * server's stand-in; prints the activity that is showing and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // The intent is made explicit, because launch loads the activity class named by the
        // component.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity showing = launch(launcher);
        // The limit of five hops ensures that screens starting each other in a cycle still end.
        for (int screens = 0; screens < 5; screens++) {
            // The lambda needs an effectively final copy of showing.
            Activity current = showing;
            // A screen that starts nothing within 5 s is treated as the one the app settles on.
            if (!ForumServerRule.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null, 5000)) {
                break;
            }
            showing = launch(shadowOf(current).getNextStartedActivity());
        }
        System.out.println("Showing: " + showing.getClass().getName());
        print(showing.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Works only for explicit intents, since the class comes from the component name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started: " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // A hidden parent hides its whole subtree, so recursion stops there; INVISIBLE and GONE
        // both count as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
