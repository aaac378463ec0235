package com.dranevex.dongcaidi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.model.BooleanHolder;
import com.dranevex.dongcaidi.network.HttpCallback;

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
            executeRequest(getService().logout(), new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    logout();
                    EventBus.getDefault().post(new BooleanHolder(false));
                    startActivity(new Intent(AccountSettingActivity.this, MainActivity.class)
                            .putExtra("tab_index", 2).putExtra("account_state", 1));
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    showToast(msg);
                }

                @Override
                public void onException(Throwable ex) {
                    showToast(getString(R.string.network_connection_failure));
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }
            });
        }
    }
}
