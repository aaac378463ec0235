/*
 * Sends analytics events to Agent with common parameters added. addCommonParams writes "version",
 * "userid", "platform" and "imei" last, so these overwrite any caller values; userid is "0" when
 * nobody is logged in, and imei comes from DeviceIdUtil.getImei. trackEventSimple and
 * trackEventWithParams report through Agent.onPageStart, and trackEventEnd calls Agent.onPageEnd
 * with the eventId and no parameters.
 */
package com.dranevex.dongcaidi.util;

import android.content.Context;

import com.dranevex.agent.Agent;
import com.dranevex.dongcaidi.core.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计接口的封装
 */
public class StatisticsUtil {

    /**
     * 自定义事件统计，如在按钮点击、搜索、下拉列表中使用
     *
     * @param context 上下文
     * @param eventId 事件ID
     * @param pageName 当前页面名称，参数中没有"page"时使用
     * @param label 事件来源
     * @param params 自定义事件参数
     */
    public static void trackEvent(Context context, String eventId, String pageName, String label, Map<String, String> params) {
        final Map<String, String> attrs;
        if (params == null) {
            attrs = new HashMap<String, String>();
        } else {
            //确保原始数据不变
            attrs = new HashMap<String, String>(params);
        }
        // A "page" value from the caller takes priority over pageName; if the key is missing, a
        // null pageName is stored as it is.
        if (!attrs.containsKey("page")) {
            attrs.put("page",pageName);
        }
        addCommonParams(attrs);
        Agent.onEvent(context, eventId, label, attrs);
    }

    /**
     * 添加公共参数
     *
     * @param params 参数
     */
    private static void addCommonParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("version", "1.6.1");
        params.put("userid", App.getInstance().getLoginUser() == null ? "0" : App.getInstance().getLoginUser().user_id);
        params.put("platform", "android");
        params.put("imei", DeviceIdUtil.getImei(App.getInstance().getApplicationContext()));
    }

    /**
     * 设置应用参数
     *
     * @param key   参数名
     * @param value 参数值
     */

    public static void trackPageView(String key, String value) {
        // Records nothing else; it only passes the pair to Agent.setAppParam.
        Agent.setAppParam(key, value);
    }

    /**
     * 生成只含默认label的参数
     *
     * @param defaultLabel 默认label
     * @return 封装label后的参数
     */
    public static Map<String, String> labelMap(String defaultLabel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("default_label", defaultLabel);
        return params;
    }

    /**
     * 按键、值交替的顺序生成参数Map
     *
     * @param params 键值对，如 key1, value1, key2, value2
     * @return 参数Map，未传参数时为null
     */
    public static Map<String, String> paramsOf(String... params) {
        Map<String, String> paramsMap;
        if (params.length == 0) {
            paramsMap = null;
        } else {
            paramsMap = new HashMap<String, String>();
            // Reads pairs two at a time, so an odd trailing key is dropped: ("a", "1", "b") gives
            // {a=1}. A repeated key keeps its last value.
            for (int i = 0; i < params.length - 1; i += 2) {
                paramsMap.put(params[i], params[i + 1]);
            }
        }
        return paramsMap;
    }

    /**
     * 带参数的事件传入的事件id和参数
     *
     * @param eventId 事件id
     * @param params  参数
     */
    public static void trackEventWithParams(Context context, String eventId, Map<String, String> params) {
        try {
            // Changes the caller's map in place, unlike trackEvent, which copies it; a null map
            // reaches Agent without common parameters.
            if (params != null)
                addCommonParams(params);
            Agent.onPageStart(context, eventId, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不带参数的事件
     *
     * @param eventId 事件id
     */
    public static void trackEventSimple(Context context, String eventId) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            addCommonParams(params);
            Agent.onPageStart(context, eventId, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束事件没有参数参数
     *
     * @param eventId 事件id
     */
    public static void trackEventEnd(Context context, String eventId) {
        try {
            // Exceptions from Agent are printed and ignored here, as in trackEventWithParams and
            // trackEventSimple.
            Agent.onPageEnd(context, eventId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
