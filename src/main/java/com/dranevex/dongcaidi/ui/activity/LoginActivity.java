package com.dranevex.dongcaidi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.LoginBean;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.ScreenCallback;
import com.dranevex.dongcaidi.core.ShareLoginActivity;
import com.dranevex.dongcaidi.model.LoginStatusEvent;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Login with a phone number and the code sent to it, or through WeChat, QQ or Weibo. On success
 * the user and session are kept, the app hears of it, and the action that asked for the login
 * (login_post_action) goes on.
 */
public class LoginActivity extends ShareLoginActivity implements View.OnClickListener {

    private static final int TYPE_PHONE = 1;
    private static final int TYPE_WECHAT = 2;
    private static final int TYPE_QQ = 3;
    private static final int TYPE_WEIBO = 4;

    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        for (int id : new int[]{R.id.btn_get_code, R.id.btn_login, R.id.iv_login_wechat, R.id.iv_login_qq, R.id.iv_login_weibo}) {
            findViewById(id).setOnClickListener(this);
        }
        loginWithWechat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loginWithWechat(intent);
    }

    /**
     * WXEntryActivity hands WeChat's answer over here; the screen's own intent keeps its
     * login_post_action.
     */
    private void loginWithWechat(Intent intent) {
        if (intent.hasExtra("wx_openid")) {
            login("", TYPE_WECHAT, intent.getStringExtra("wx_openid"), intent.getStringExtra("wx_token"));
        }
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (!CommonUtils.isValidPhone(phone)) {
                    showToast(getString(R.string.invalid_phone));
                    return;
                }
                executeRequest(getService().getAuthCode(phone), new ScreenCallback<Object>(this) {
                    @Override
                    public void onSuccess(Object result) {
                        showToast(getString(R.string.auth_code_sent));
                    }
                });
                break;
            case R.id.btn_login:
                login(phone, TYPE_PHONE, "", codeEdit.getText().toString().trim());
                break;
            case R.id.iv_login_wechat:
                registerWechat();
                break;
            case R.id.iv_login_qq:
                loginQq();
                break;
            case R.id.iv_login_weibo:
                loginWeibo();
                break;
        }
    }

    @Override
    protected void onThirdPartyLogin(String openId, String token, String nickname, String avatar) {
        login("", TYPE_QQ, openId, token);
    }

    @Override
    protected void onThirdPartyLoginDetail(String uid, String token, String phoneNum, String nickname, String avatar) {
        login(phoneNum == null ? "" : phoneNum, TYPE_WEIBO, uid, token);
    }

    private void login(String phone, int type, String authId, String authCode) {
        showLoadingDialog();
        executeRequest(getService().login(phone, type, authId, authCode), new ScreenCallback<LoginBean>(this) {
            @Override
            public void onSuccess(LoginBean result) {
                onLoggedIn(result);
            }
        });
    }

    private void onLoggedIn(LoginBean bean) {
        // The session first: a request sent meanwhile goes out anonymous, not with a user and no
        // session, which the server would take for an ended session.
        App.getInstance().setSessionId(bean.session_id);
        App.getInstance().setUser(bean.user);
        if (bean.need_merge) {
            AppPrefs.putBoolean("show_merge_topic_guide", true);
        }
        EventBus.getDefault().post(new LoginStatusEvent(true));
        int action = getIntent().getIntExtra("login_post_action", 0);
        if (action == 1) {
            setResult(Activity.RESULT_OK);
        } else if (action == 2) {
            startActivity(WebActivity.createIntent(this, getIntent().getStringExtra("login_post_action_url")));
        } else if (action == 3 || action == 4) {
            // MainActivity opens my liked articles for 2 and my collected ones for 3.
            startActivity(new Intent(this, MainActivity.class).putExtra("login_jump", action == 4 ? 2 : 3));
        }
        finish();
    }
}
