package com.dranevex.dongcaidi.wechat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.util.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sharing to WeChat chats and moments, and WeChat login, through the WeChat open SDK.
 */
public class WeChatHelper {

    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final int THUMB_SIZE = 150;

    public static IWXAPI createApi() {
        IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance(), APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    public static String getShareBaseUrl() {
        return "http://webapp.example/article/";
    }

    public static void sendAuthRequest(Activity activity, IWXAPI api) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = activity.getPackageName();
        api.sendReq(req);
    }

    public static void shareArticle(Activity activity, IWXAPI api, Article article, Topic topic, boolean toTimeline) {
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_logo);
        shareWebpage(api, article.title, topic == null ? "" : topic.title,
                getShareBaseUrl() + article.article_id, thumb, toTimeline, "article");
    }

    public static void shareWebpage(IWXAPI api, String title, String description, String link, Bitmap thumb,
                                    boolean toTimeline, String transaction) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(link));
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.setThumbImage(ImageUtils.scaleBitmap(thumb, THUMB_SIZE, THUMB_SIZE));
        }
        send(api, message, toTimeline, transaction);
    }

    public static void shareImage(Bitmap bitmap, boolean toTimeline, String transaction) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.setThumbImage(ImageUtils.scaleBitmap(bitmap, THUMB_SIZE,
                THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth())));
        send(createApi(), message, toTimeline, transaction);
    }

    private static void send(IWXAPI api, WXMediaMessage message, boolean toTimeline, String transaction) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction + System.currentTimeMillis();
        req.message = message;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
