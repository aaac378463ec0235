/*
 * Base for the app's screens: it registers itself as the app's current activity, binds ButterKnife
 * views after every setContentView, sets up a toolbar and status bar in onPostCreate unless a
 * subclass already did, and logs page views while page tracking is on. Network calls started
 * through executeRequest are recorded in a CallTracker, and onDestroy cancels them, dismisses
 * dialogs and clears the lazily built message handler. Foreground state lives in the
 * is_running_foreground preference: onStop samples it after a delay, and onResume reports a launch
 * when it finds it false. A rejected login clears stored state and shows a dialog that leads back
 * to MainActivity.
 */
package com.dranevex.dongcaidi.core;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.HttpResult;
import com.dranevex.dongcaidi.bean.User;
import com.dranevex.dongcaidi.model.AppForegroundEvent;
import com.dranevex.dongcaidi.network.ApiClient;
import com.dranevex.dongcaidi.network.ApiService;
import com.dranevex.dongcaidi.network.CallRegistry;
import com.dranevex.dongcaidi.network.CallTracker;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DialogUtils;
import com.dranevex.dongcaidi.util.FloatWindowManager;
import com.dranevex.dongcaidi.util.RewardManager;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.StatusBarUtils;
import com.dranevex.dongcaidi.util.UmengHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.Map;
import retrofit2.Call;

public abstract class BaseActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    /**
     * Subclasses set this to false to skip the Umeng and statistics page calls in onResume and
     * onPause.
     */
    protected boolean pageTrackingEnabled = true;
    protected String pageName;
    protected Map<String, String> pageParams;
    /**
     * Set by applyStatusBarStyle, and by makeStatusBarTransparent on KitKat and later; while it is
     * false, onPostCreate applies the default white style.
     */
    private boolean statusBarTinted;
    /**
     * Becomes true only after super.onDestroy has run, and is read through isActivityDestroyed.
     */
    private boolean destroyed;
    /**
     * Kept so that onDestroy can dismiss it and repeated calls to showLoginInvalidDialog reuse one
     * dialog; it is reset to null once the user confirms.
     */
    private Dialog logoutDialog;
    private CallRegistry requestManager;
    private Toolbar toolbar;
    /**
     * Created lazily by getHandler and cleared in onDestroy.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set current activity
        App.getInstance().setCurrentActivity(this);
        // Each activity instance gets its own tracker, so onDestroy cancels only the calls this
        // screen started.
        requestManager = new CallTracker();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after super means the layout is already attached, so the annotated views can be
        // found; the other two overloads do the same.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A subclass that called initToolbar or initToolbarWithBack before this point keeps its
        // toolbar; otherwise the activity title is shown with the back icon.
        if (toolbar == null) {
            initToolbarWithBack(getTitle());
        }

        if (!statusBarTinted) {
            // for activities doesn't tint the window's status bar, tint manually
            applyStatusBarStyle(CommonUtils.getColor(this, R.color.white), CommonUtils.getColor(this, R.color.white),
                    true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().setCurrentActivity(this);
        // The flag is false on first start or after onStop found the app in the background, so the
        // launch event and AppForegroundEvent fire once per return, not on every switch between
        // screens.
        if (!AppPrefs.getBoolean("is_running_foreground", false)) {
            AppPrefs.putBoolean("is_running_foreground", true);
            EventBus.getDefault().post(new AppForegroundEvent());

            StatisticsUtil.trackEvent(this, "launch", null, null, null);
        }
        // Subclass hook that runs after the foreground check and before page tracking.
        onResumeExtra();
        if (pageTrackingEnabled) {
            UmengHelper.onActivityResume(this);
            StatisticsUtil.trackEventWithParams(this, pageName, pageParams);
        }
    }

    protected void onResumeExtra() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so each page start logged there is ended with the same pageName.
        if (pageTrackingEnabled) {
            UmengHelper.onActivityPause(this);
            StatisticsUtil.trackEventEnd(this, pageName);
        }
    }

    protected void makeStatusBarTransparent() {
        // Below KitKat nothing changes and statusBarTinted stays false, so onPostCreate still
        // applies the default style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

            statusBarTinted = true;
        }
    }

    public void showToast(CharSequence message) {
        CommonUtils.showToast(message);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        boolean result;
        // The toolbar's navigation icon arrives as android.R.id.home and acts like the back key;
        // the result is reported to the GrowingIO agent before it is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        VdsAgent.handleClickResult(new Boolean(result));
        return result;
    }

    /**
     * Records the call first so that onDestroy can cancel it, gives the callback the same registry
     * as its listener, and then queues the call through ApiClient.
     */
    public <T> void executeRequest(Call<HttpResult<T>> call, HttpCallback<T> callback) {
        requestManager.addCall(call);
        callback.setListener(requestManager);
        ApiClient.enqueue(call, callback);
    }

    public ApiService getService() {
        return ApiClient.getApiService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The check waits 500 ms before sampling foreground state, which gives a switch between
        // the app's own activities time to finish. Its result feeds the flag read in onResume. It
        // goes on the main looper, not getHandler(), so that it still runs when this screen is
        // destroyed within those 500 ms, as the last one is when the user backs out of the app.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            boolean isInForeground = CommonUtils.isAppInForeground(BaseActivity.this);
            AppPrefs.putBoolean("is_running_foreground", isInForeground);
            if (!isInForeground) {
                FloatWindowManager.hide();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and tracked calls cancelled before super.onDestroy, so none of
        // them outlives the window.
        dismissProgressDialog();
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
        requestManager.cancelAll();
        if (handler != null) {
            // Drops all pending callbacks of getHandler(), so none runs after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
        destroyed = true;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    public ProgressDialog showLoadingDialog() {
        return showProgressDialog(getString(R.string.loading));
    }

    public ProgressDialog showProgressDialog(CharSequence message) {
        // One ProgressDialog is kept per activity, and later calls only replace its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        // Skipped while the activity is finishing; the dialog is returned either way, unshown in
        // that case.
        if (!isFinishing()) {
            VdsAgent.showDialog(progressDialog);
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected Toolbar initToolbarWithBack(CharSequence title) {
        return initToolbar(title, R.drawable.icon_back);
    }

    protected Toolbar initToolbar(CharSequence title, int homeAsUpIndicator) {
        // If the layout has no view with id toolbar, the field stays null, but the support action
        // bar still gets the up button if the theme provides one.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because the text goes into the toolbar_title view
            // instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }


        if (toolbar != null) {
            // set back icon
            toolbar.setNavigationIcon(homeAsUpIndicator);
        }

        return toolbar;
    }

    protected void applyStatusBarStyle(int toolbarColor, int statusBarColor, boolean onWindow) {
        // Setting the flag first keeps onPostCreate from overwriting a style that a subclass set
        // in onCreate.
        statusBarTinted = true;
        //  toolbar change color
        if (toolbar != null) {
            toolbar.setBackgroundColor(toolbarColor);
        }

        //  status bar change color
        StatusBarUtils.setStatusBarColor(this, statusBarColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With onWindow set, the window background becomes transparent and the status bar gets
            // dark icons while content is laid out behind it.
            if (onWindow) {
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                //  set dark icons&text in status bar
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            // get the top layout
            ViewGroup contentView = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            // The first child of the content frame is the activity's own layout; fitting it to
            // system windows pads it below the status bar, and requestApplyInsets applies this to
            // a view that is already attached.
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
                ViewCompat.requestApplyInsets(rootView);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat up to below M, this second call replaces statusBarColor with the default
            // colour.
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_default_status_bar));
        }
    }

    public void setToolbarTitle(CharSequence newTitle) {
        if (toolbar != null) {
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(newTitle);
        }
    }

    public void showLoginInvalidDialog(String message) {
        // Stored login state is cleared before the dialog appears, so the user is logged out even
        // if the dialog is never confirmed.
        logout();
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.login_invaliad);
        }

        // An existing dialog is shown again as it was first built, so message only takes effect
        // when the dialog is created.
        if (logoutDialog == null) {
            logoutDialog = DialogUtils.showAlertDialog(this, null, message, getString(R.string.bt_confirm),
                    new LogoutClickListener(this));
        }
        VdsAgent.showDialog(logoutDialog);

        RewardManager.fetchRewardStatus();
    }

    final void onLogoutConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(BaseActivity.this, MainActivity.class);
        Bundle data = new Bundle();
        data.putInt("tab_index", 2);
        data.putInt("account_state", 1);
        intent.putExtras(data);
        startActivity(intent);
        // Clearing the field lets the next showLoginInvalidDialog build a fresh dialog with its
        // own message.
        logoutDialog = null;
    }

    public void logout() {
        // Clears the stored preferences, then drops the in-memory user and session and stops the
        // reading timer.
        AppPrefs.clearAll();
        App.getInstance().setUser(null);
        App.getInstance().setSessionId(null);
        RewardManager.stopKeepReadingTimer();

        AppPrefs.removeKeys(new String[]{"invite_notice_time"});
    }

    /**
     * Receives each message handled by getHandler(); it does nothing by default.
     */
    protected void onMessage(Message msg) {
    }

    public Handler getHandler() {
        // Handler's no-argument constructor binds to the calling thread's looper, so the thread of
        // the first call decides where onMessage runs.
        if (handler == null) {
            handler = new ActivityHandler(this);
        }

        return handler;
    }

    public void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tab_index", 0);
        startActivity(intent);
        finish();
    }

    static class ActivityHandler extends Handler {

        /**
         * A weak reference, so messages still queued do not keep a destroyed activity from being
         * collected.
         */
        private WeakReference<BaseActivity> activityRef;

        ActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activityRef.get().onMessage(msg);
        }
    }

}
