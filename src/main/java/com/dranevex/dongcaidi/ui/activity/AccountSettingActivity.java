package com.dranevex.dongcaidi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.core.ScreenCallback;
import com.dranevex.dongcaidi.model.LoginStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The account's settings: log out, on the server and here, back to the anonymous me tab.
 */
public class AccountSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        findViewById(R.id.btn_logout).setOnClickListener(new AccountSettingClickListener(this));
    }

    final void handleClick(View v) {
        if (v.getId() == R.id.btn_logout) {
            showLoadingDialog();
            executeRequest(getService().logout(), new ScreenCallback<Object>(this) {
                @Override
                public void onSuccess(Object result) {
                    logout();
                    EventBus.getDefault().post(new LoginStatusEvent(false));
                    startActivity(new Intent(AccountSettingActivity.this, MainActivity.class)
                            .putExtra("tab_index", 2).putExtra("account_state", 1));
                    finish();
                }
            });
        }
    }
}
