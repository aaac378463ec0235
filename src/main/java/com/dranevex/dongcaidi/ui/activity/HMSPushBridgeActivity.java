/*
 * Handles a tap on a Huawei notification. It reads the data query parameter from the launching
 * URI, extracts an article id from it, reports the click, and then finishes without showing any
 * UI.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dranevex.dongcaidi.core.BaseActivity;

import org.json.JSONObject;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.Logger;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

/**
 * 此 Activity 用来记录点击华为通知栏事件。
 */

public class HMSPushBridgeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("hmstestlog","i'm bridge" );
        if (getIntent() != null && getIntent().getData() != null) {
            Uri url = getIntent().getData();
            String data = url.getQueryParameter("data");
            // The raw data string, which may be null or empty, is sent as the label before any
            // parsing happens.
            UmengHelper.onEventWithLabel(this, "push_clicked", data);
            String articleId = null;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    // getString throws when the context key is missing or the JSON is malformed,
                    // and the catch below turns either case into a null article id.
                    articleId = json.getString("context");
                } catch (Exception e) {
                    // 解析失败时 articleId 保持为 null
                }
            }
            CommonUtils.trackEvent(this, "push", "push_clicked", StatisticsUtil.paramsOf("article_id", articleId, "push_type", "hms"));
        }
        finish();
    }
}
