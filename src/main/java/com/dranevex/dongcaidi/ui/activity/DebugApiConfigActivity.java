package com.dranevex.dongcaidi.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.network.ApiClient;

/**
 * The address of the app's API: scheme, host and path; the confirmed one is saved and used by the
 * calls made after it.
 */
public class DebugApiConfigActivity extends BaseActivity {

    EditText mEditScheme;
    EditText mEditHost;
    EditText mEditPath;
    Button mBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_api_config);
        mBtnConfirm.setOnClickListener(v -> {
            StringBuilder builder = new StringBuilder();
            builder.append(mEditScheme.getText()).append("://").append(mEditHost.getText())
                    .append('/').append(mEditPath.getText());
            if (builder.charAt(builder.length() - 1) != '/') {
                builder.append('/');
            }
            new AlertDialog.Builder(this)
                    .setMessage(builder)
                    .setPositiveButton(R.string.bt_confirm, new DebugApiConfigListener(this, builder))
                    .setNegativeButton(R.string.bt_cancel, null)
                    .show();
        });
    }

    final void onConfirmApiChange(StringBuilder builder, DialogInterface dialog, int which) {
        ApiClient.setBaseUrl(builder.toString());
        dialog.dismiss();
        finish();
    }
}
