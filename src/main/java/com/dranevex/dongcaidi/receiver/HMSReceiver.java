/*
 * Receives the push token from the Huawei push SDK, logs it, and posts it as a TokenEvent on the
 * default EventBus so that any registered subscriber can pick it up.
 */
package com.dranevex.dongcaidi.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dranevex.dongcaidi.event.TokenEvent;
import com.huawei.hms.support.api.push.PushReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * 华为推送接收器。
 */

public class HMSReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.d("hmstestlog", token);
        EventBus.getDefault().post(new TokenEvent(token));
    }
}
