/*
 * Wraps the Umeng MobclickAgent analytics SDK. init turns off the SDK's automatic activity
 * duration tracking, so page time is recorded only through the onPageStart and onPageEnd calls
 * made here, keyed by activity title or by a given page name.
 */
package com.dranevex.dongcaidi.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dranevex.dongcaidi.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengHelper {

    public static void init(Context context) {
        MobclickAgent.openActivityDurationTrack(false);
        // The app key comes from the umeng_app_key string resource, and the channel comes from
        // ChannelUtils for "umeng".
        MobclickAgent.UMAnalyticsConfig umengConfig = new MobclickAgent.UMAnalyticsConfig(context, context.getString(
                R.string.umeng_app_key), ChannelUtils.getChannel(context, "umeng"), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.startWithConfigure(umengConfig);

        // Also lets the SDK record uncaught exceptions and turns on encrypted reporting.
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.enableEncrypt(true);
    }

    /**
     * 自定义事件统计，如在按钮点击、搜索、下拉列表中使用
     *
     * @param context 上下文
     * @param eventId 事件ID
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 自定义事件统计
     *
     * @param context 上下文
     * @param eventId 事件ID
     * @param label   事件标签
     */
    public static void onEventWithLabel(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * 自定义事件统计
     *
     * @param context 上下文
     * @param eventId 事件ID
     * @param params  参数项
     */
    public static void onEventWithParams(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    /**
     * onPause，onResume统计，在activity中使用，以activity标题作为页面名称
     *
     * @param activity 需要统计的activity
     */
    public static void onActivityResume(Activity activity) {
        MobclickAgent.onResume(activity);
        // The title is the page name, so onActivityPause must see the same title to end this page;
        // an empty title skips page tracking in both methods, but onResume and onPause are still
        // reported.
        String title = activity.getTitle().toString();
        if (!TextUtils.isEmpty(title)) {
            MobclickAgent.onPageStart(title);
        }
    }

    /**
     * onPause，onResume统计，在activity中使用
     *
     * @param activity 需要统计的activity
     */
    public static void onActivityPause(Activity activity) {
        MobclickAgent.onPause(activity);
        String title = activity.getTitle().toString();
        if (!TextUtils.isEmpty(title)) {
            MobclickAgent.onPageEnd(title);
        }
    }

    /**
     * 自定义页面访问起始，需要与onPageEnd函数配对使用
     *
     * @param pageName 页面名字
     */
    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * 自定义页面访问结束，需要与onPageStart函数配对使用
     *
     * @param pageName 页面名字
     */
    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
