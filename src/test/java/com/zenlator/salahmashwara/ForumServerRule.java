/*
 * A JUnit rule shared by the Robolectric tests. Before each test it starts a ForumServer on a port
 * the system picks, publishes the server's base URL in the forum.baseUrl system property, and
 * drops the cached ApiClient so the client is built again for that URL. Static helpers then work
 * against it: waitFor pumps the main looper until a condition holds, logIn goes through the real
 * login screen, and failActions rewires the shared client to fail chosen actions. newUser and
 * newApprovedQuestion seed data through the same API. After the server stops, the client is
 * cleared again, so no test keeps one aimed at a closed port.
 */
package com.zenlator.salahmashwara;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.EOFException;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.client.ApiClient;
import app.api.client.ForumApi;
import forumserver.ForumServer;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Starts the forum server's stand-in on a free loopback port for each test, with a fresh seeded
 * forum, and points the app's ApiClient at it through the forum.baseUrl setting.
 */
public class ForumServerRule extends ExternalResource {

    public ForumServer server;

    @Override
    protected void before() {
        // Port 0 lets the system choose a free port, and getBaseUrl reports the port that was
        // chosen.
        server = ForumServer.start(0);
        System.setProperty("forum.baseUrl", server.getBaseUrl());
        // This is cleared after the property is set, because a client kept from the previous test
        // would still point at that test's server.
        ApiClient.instance = null;
        // The dashboard keeps its reload flags in static fields, which would carry one test's
        // searches over into the next test's tab switches.
        DashboardActivity.popularNeedsRefresh = DashboardActivity.forumNeedsRefresh = false;
        DashboardActivity.myQuestionsNeedsRefresh = DashboardActivity.myAnswersNeedsRefresh = false;
    }

    @Override
    protected void after() {
        // Stopping comes first; clearing the instance afterwards also discards any failActions
        // interceptor.
        server.stop();
        ApiClient.instance = null;
    }

    /**
     * Runs the main looper (where Retrofit delivers its callbacks) until the condition holds,
     * for at most 10 s. Delayed posts run as their time comes.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s cap turns a stuck wait into a failed assertion instead of a hang.
        if (!waitFor(condition, 10000)) {
            throw new AssertionError("condition not met within 10 s");
        }
    }

    /** As waitFor, for at most the given time; tells whether the condition came to hold. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // The condition is tested before every pump, so a condition that already holds returns
        // after only the final idle.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // idleFor advances the looper clock by 50 ms and runs the posts that fall due. The
            // short real sleep lets OkHttp's threads finish a call and post its callback. For
            // example, a post delayed by 1 s runs after about 20 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last step queued, so follow-on UI work such as a closed
        // dialog has happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * Logs in through the login screen as a person would (seeded accounts: admin@forum.test /
     * admin123, moderator@forum.test / mod123); returns the intent that opens the dashboard.
     * A session stored before is dropped first, as after a log-out.
     */
    public static Intent logIn(String email, String password) {
        // Clearing userData keeps LoginActivity from skipping the form because of a stored
        // session, which would start the dashboard without this account.
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", 0).edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.login_etPassword)).setText(password);
        login.findViewById(R.id.login_loginBtn).performClick();
        // The login reply arrives on the main looper. The started activity is peeked here, so
        // getNextStartedActivity can then take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * From now on, each call whose action is one of these (every call when none is named) gets
     * that HTTP status with no JSON body, as a failing server answers; with status 0 it fails as
     * a lost connection does, and with -1 as a cut-off reply does, with no message. Calls made
     * through a ForumApi created before keep the real server.
     */
    public static void failActions(int status, String... actions) {
        // The interceptor is attached to the current shared instance and disappears when
        // ApiClient.instance is reset.
        ApiClient apiClient = ApiClient.getInstance();
        List<String> named = Arrays.asList(actions);
        // A new Retrofit replaces retrofit on the instance, built from the unchanged client plus
        // this interceptor. A second failActions call therefore also builds from that client, and
        // the earlier call's interceptor is not carried over.
        apiClient.retrofit = apiClient.retrofit.newBuilder().client(apiClient.client.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            String action = null;
            // The action is read from the form field named action. A body that is not a form
            // leaves it null, and such a call fails only when no actions were named.
            if (request.body() instanceof FormBody) {
                FormBody form = (FormBody) request.body();
                // If the action field appears twice, the last value wins.
                for (int i = 0; i < form.size(); i++) if (form.name(i).equals("action")) action = form.value(i);
            }
            // With actions {addFlagAnswer}, a call whose action is deleteFlagAnswer passes through
            // to the server.
            if (!named.isEmpty() && !named.contains(action)) return chain.proceed(request);
            if (status == 0) throw new IOException("connection lost");
            if (status < 0) throw new EOFException();
            // The empty text/html body and the Server Error message give the app an error whose
            // text the tests see in toasts as HTTP 500 Server Error.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(status).message("Server Error")
                    .body(ResponseBody.create(MediaType.parse("text/html"), "")).build();
        }).build()).build();
    }

    public static ForumApi api() {
        // Every call builds a new ForumApi from the instance's current retrofit, so an api() made
        // after failActions is subject to it as well.
        return ApiClient.getInstance().create();
    }

    /** A verified "app" account, made through the forum API; returns its user id. */
    public static int newUser(String name, String email, String password) throws IOException {
        // The same timestamp fills both time arguments.
        String now = String.valueOf(System.currentTimeMillis());
        api().signupUser("signupUser", name, email, password, now, now, "app", "", "", 0, 0, 0, 0).execute();
        // On this server a resend marks the account verified, as LoginTest shows with the verified
        // flag turning to 1.
        api().resendEmail("resendEmail", email).execute();
        // The id is read back by email, since the signup reply is not used; it arrives as a
        // string.
        return Integer.parseInt(api().getUserWithEmail("getUserWithEmail", email).execute().body().getUser().getUserId());
    }

    /** A question by that user in that category (1-10), approved by the seeded moderator; returns its id. */
    public static int newApprovedQuestion(int userId, int categoryId, String title, String description) throws IOException {
        String now = String.valueOf(System.currentTimeMillis());
        int questionId = Integer.parseInt(api().addQuestion("addQuestion", title, description, now, "null", "",
                userId, categoryId, 0, 0, 0, 0, 0, 0, 0, 0).execute().body().getQuestionId());
        // The question is approved by the seeded moderator account.
        api().moderateQuestionApproval("questionApprove", questionId, "moderator@forum.test", 1).execute();
        return questionId;
    }
}
