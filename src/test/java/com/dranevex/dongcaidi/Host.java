package com.dranevex.dongcaidi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.network.ApiClient;
import com.dranevex.dongcaidi.ui.activity.DebugApiConfigActivity;
import com.dranevex.dongcaidi.ui.activity.InitTagActivity;
import com.dranevex.dongcaidi.ui.activity.InitTopicActivity;
import com.dranevex.dongcaidi.ui.activity.LaunchActivity;
import com.dranevex.dongcaidi.ui.activity.LoginActivity;
import com.dranevex.dongcaidi.util.RewardManager;
import com.dranevex.stub.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part for the tests and the start: the server replacement on a free loopback port, the
 * app pointed at it through its own API address screen, the main looper run while replies come
 * in, and the screens that the app starts brought up as the system would.
 */
public final class Host {

    private static ApiServer server;
    private static final List<Intent> started = new ArrayList<>();
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    public static ApiServer server() throws Exception {
        if (server == null) {
            server = new ApiServer(0, "stubs/server/data.json");
        }
        return server;
    }

    /** The server goes away; the next test starts another. */
    public static void stopServer() {
        server.stop();
        server = null;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Confirms the server's address in DebugApiConfigActivity, as a person would; the device's
     * user has granted the phone state permission that the app asks for.
     */
    public static ApiServer pointAtServer() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        started.clear();
        String url = server().apiUrl();
        ActivityController<DebugApiConfigActivity> c = Robolectric.buildActivity(DebugApiConfigActivity.class).setup();
        Activity a = c.get();
        ((EditText) a.findViewById(R.id.edit_scheme)).setText("http");
        ((EditText) a.findViewById(R.id.edit_host)).setText(url.substring("http://".length(), url.indexOf("/api/")));
        ((EditText) a.findViewById(R.id.edit_path)).setText("api/");
        a.findViewById(R.id.btn_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        c.pause().stop().destroy();
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going on, until the condition holds; 10 s at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The intent of the last screen of this type that the app started, or null. */
    public static Intent startedIntent(Class<? extends Activity> type) {
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).getComponent() != null && type.getName().equals(started.get(i).getComponent().getClassName())) {
                return started.remove(i);
            }
        }
        return null;
    }

    /** Waits until the app starts a screen of this type, then brings it up. */
    public static <T extends Activity> T follow(Class<T> type) throws InterruptedException {
        Intent[] intent = new Intent[1];
        if (!waitFor(() -> (intent[0] = startedIntent(type)) != null)) {
            throw new AssertionError("the app did not start " + type.getSimpleName());
        }
        return bringUp(type, intent[0]);
    }

    public static <T extends Activity> T bringUp(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The intent reaches the screen that is up, as its launch mode or CLEAR_TOP has it. */
    public static void newIntent(Activity activity, Intent intent) {
        controllers.get(activity).newIntent(intent);
    }

    /**
     * Closes every screen the test brought up, so that their timers and requests end with the
     * test instead of reaching into the next one.
     */
    public static void closeAll() throws InterruptedException {
        awaitReplies();
        for (ActivityController<?> controller : controllers.values()) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed by the app
            }
        }
        controllers.clear();
        // The process ends with the test, and its keep-reading timer with it.
        RewardManager.stopKeepReadingTimer();
    }

    /** The screen closes, as when the user backs out of it. */
    public static void close(Activity activity) throws InterruptedException {
        awaitReplies();
        controllers.remove(activity).pause().stop().destroy();
    }

    /**
     * Replies still on their way reach the screens while their views are there, as they would for
     * a person who waits before leaving.
     */
    private static void awaitReplies() throws InterruptedException {
        Dispatcher calls = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
        // A reply's handler may send the next request, so this waits again while one is out.
        for (int i = 0; i < 5; i++) {
            waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            idle();
            if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                return;
            }
        }
    }

    /** The system makes the screen again, as after a rotation. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        ActivityController<T> controller = (ActivityController<T>) controllers.remove(activity);
        controller.recreate();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The screen comes back to the front, as when the one above it closes. */
    public static void back(Activity activity) {
        ActivityController<?> controller = controllers.get(activity);
        if (controller != null) {
            controller.pause().resume();
        }
    }

    /** Logs in with a phone number and the code the server sent to it, as a person would. */
    public static LoginActivity login(String phone) throws Exception {
        Activity under = App.getInstance().getCurrentActivity();
        LoginActivity login = bringUp(LoginActivity.class, new Intent(app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        login.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> server.codeFor(phone) != null);
        ((EditText) login.findViewById(R.id.edit_code)).setText(server.codeFor(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        back(under);
        return login;
    }

    /** The launcher's intent, as the home screen sends it. */
    public static LaunchActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return bringUp(LaunchActivity.class, launch);
    }

    /** A first run as a person goes through it: the first tag, then the first topic of each page. */
    public static MainActivity firstRun() throws Exception {
        launch();
        InitTagActivity tags = follow(InitTagActivity.class);
        RecyclerView tagList = tags.findViewById(R.id.recycler_view);
        waitFor(() -> tagList.getChildCount() > 0);
        tagList.getChildAt(0).performClick();
        tags.findViewById(R.id.tv_choose_tag).performClick();
        InitTopicActivity topics = follow(InitTopicActivity.class);
        waitFor(() -> topics.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) topics.findViewById(R.id.recycler_view)).getChildCount() > 0);
        ((RecyclerView) topics.findViewById(R.id.recycler_view)).getChildAt(0)
                .findViewById(R.id.view_trace_btn).performClick();
        topics.findViewById(R.id.tv_choose_topic).performClick();
        return follow(MainActivity.class);
    }
}
