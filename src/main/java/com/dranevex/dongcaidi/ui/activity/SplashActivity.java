/*
 * Startup screen that first makes sure a device id exists, then offers a push choice or login. If
 * no guid is stored, it asks for the phone-state permission and generates the id once the request
 * returns. Only after that are the button listeners attached and the reward cache synced. Choosing
 * push may send the user to notification settings; pushOpenPending records this, so the next
 * onResume moves on. Moving on opens the main screen if topics were already chosen on this device,
 * or the first-run topic picker otherwise. The back key is ignored here, and a web_url extra opens
 * a web page over this screen at creation.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.RewardManager;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;
import com.dranevex.dongcaidi.util.DeviceIdUtil;
import com.dranevex.dongcaidi.util.NavigationUtils;
import com.dranevex.dongcaidi.util.DialogUtils;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_open_push)
    Button mBtnOpenPush;
    @BindView(R.id.btn_not_open_push)
    Button mBtnNotOpenPush;
    @BindView(R.id.tv_login)
    TextView mBtnLogin;
    /**
     * Set when the user is sent to notification settings. The next onResume then continues,
     * whether or not notifications were actually enabled.
     */
    private boolean pushOpenPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setupViews();
        handleWebUrl(getIntent());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A stored guid skips the permission step entirely.
        if (!TextUtils.isEmpty(App.getInstance().getGuid())) {
            initAfterPermission();
        } else {
            int permissionState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                // After an earlier denial, an indefinite snackbar explains the need and sends the
                // request when confirmed; otherwise the request goes out directly. Both paths use
                // code 1003, which onRequestPermissionsResult matches.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    Snackbar.make(findViewById(android.R.id.content), R.string.phone_permission_grant_hint, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.bt_confirm, view -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1003)).show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1003);
                }
            } else {
                // If the permission is already held, the id is generated now and setup continues
                // without a request.
                String deviceId = DeviceIdUtil.generateUniqueId(this);
                App.getInstance().setGuid(deviceId);
                initAfterPermission();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengHelper.onEvent(this, "push_switch_show");
        StatisticsUtil.trackEvent(this, "show", "push_switch", "push_switch_show", null);
        if (pushOpenPending) {
            enterNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For this request code, the id is generated and setup runs whatever the grant results
        // are.
        if (requestCode == 1003) {
            String deviceId = DeviceIdUtil.generateUniqueId(this);
            App.getInstance().setGuid(deviceId);
            initAfterPermission();
        }
    }

    /**
     * Buttons respond only after this runs, so no choice can be made before the guid is set. This
     * also clears the show_upgrade flag.
     */
    private void initAfterPermission() {
        mBtnOpenPush.setOnClickListener(this);
        mBtnNotOpenPush.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        AppPrefs.putBoolean("show_upgrade", false);
        RewardManager.syncRewardCache();
    }

    // the back key is swallowed on this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_push: {
                handlePushChoice(true);
            }
            break;
            case R.id.btn_not_open_push: {
                handlePushChoice(false);
            }
            break;
            case R.id.tv_login:
                openLogin();
                break;
        }
    }

    private void handlePushChoice(boolean doOpen) {
        if (doOpen) {
            // If notifications are already enabled, it moves on at once. Otherwise the dialog's
            // allow action opens settings and flags the return, and disallow is given no action.
            if (NavigationUtils.isNotificationEnabled()) {
                enterNext();
            } else {
                //判断是否已经同意启用通知，如果是则直接跳到下一步；否则跳转去打开通知
                DialogUtils.showCustomDialog(this, getString(R.string.title_dialog_open_push), getString(R.string.message_dialog_open_push), getString(R.string.allow), getString(R.string.disallow),
                        view -> {
                            NavigationUtils.openNotificationSettings(this);
                            pushOpenPending = true;
                        },
                        null
                );
            }
        } else {
            // Declining push moves on straight away.
            enterNext();
        }
    }

    private void enterNext() {
        // Reports push_device_on whenever notifications are enabled at this point, whichever
        // button led here.
        if (NavigationUtils.isNotificationEnabled()) {
            UmengHelper.onEvent(this, "push_device_on");
            StatisticsUtil.trackEvent(this, "click", null, "push_device_on", null);
        }
        // RecommendInitTopicsActivity sets this flag after a successful topic submit, so later
        // launches skip the picker.
        if (AppPrefs.getBoolean("has_select_topics_for_device", false)) {
            openMain();
        } else {
            startActivity(new Intent(SplashActivity.this, RecommendInitTopicsActivity.class));
            finish();
        }
    }

    private void setupViews() {
        makeStatusBarTransparent();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void openLogin() {
        // Login opens on top without finishing, so this screen stays underneath.
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Opens the page only when the extra is present. The splash flow continues underneath it.
     */
    private void handleWebUrl(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("web_url")) {
                startActivity(WebActivity.createIntent(this, extras.getString("web_url")));
            }
        }
    }
}
