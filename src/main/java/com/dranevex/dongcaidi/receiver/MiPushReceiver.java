/*
 * Reports Xiaomi push notification clicks and arrivals to the app's analytics helpers and ignores
 * pass-through messages. Clicks are always reported, but arrivals are reported only when
 * SwitchUtil.isEnabled() returns true.
 */
package com.dranevex.dongcaidi.receiver;

import android.content.Context;

import com.dranevex.dongcaidi.util.SwitchUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.Map;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // 透传消息不做处理
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // The VdsAgent hook runs before the null check, so it sees every click, including a null
        // message.
        VdsAgent.onXiaoMiMessageClick(this, context, miPushMessage);
        if (miPushMessage != null) {
            Map<String, String> payload = miPushMessage.getExtra();
            if (payload != null) {
                // The label is the value stored under custom_content. If that key is absent, the
                // value is null and is still passed on to both trackers.
                String title = payload.get("custom_content");
                UmengHelper.onEventWithLabel(context, "push_clicked", title);
                CommonUtils.trackEvent(context, "push", "push_clicked", StatisticsUtil.paramsOf("article_title", title, "push_type", "mipush"));
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        VdsAgent.onXiaoMiMessageArrived(this, context, miPushMessage);
        if (miPushMessage != null && SwitchUtil.isEnabled()) {
            // One map holds the notification title and push type and is shared by all three
            // trackers below, so changing its keys affects each of them.
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("article_title", miPushMessage.getTitle());
            dataMap.put("push_type", "mipush");

            UmengHelper.onEventWithParams(context, "push_received", dataMap);
            StatisticsUtil.trackEvent(context, "other", null, "push_received", dataMap);
            CommonUtils.trackGrowingIO("push_received", dataMap);
        }
    }
}
