/*
 * Adds third-party sign-in and article sharing to BaseActivity. onCreate prepares the WeChat, QQ
 * and Weibo SDK clients, and loginQq and loginWeibo start authorizations whose results return
 * through onActivityResult to the matching SDK. QQ results flow through qqListener into
 * handleQqLoginResult and a profile request that ends in onThirdPartyLogin; Weibo results go
 * through WeiboAuthListener and an HTTP profile request to onThirdPartyLoginDetail, and subclasses
 * override these empty hooks. Sharing opens a ShareDialog whose actions send the article to WeChat
 * or copy its link, logging each choice to three analytics services.
 */
package com.dranevex.dongcaidi.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.bean.WeiboUserInfo;
import com.dranevex.dongcaidi.network.ApiService;
import com.dranevex.dongcaidi.ui.view.dialog.ShareDialog;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.Logger;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;
import com.dranevex.dongcaidi.wechat.WeChatHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import okhttp3.OkHttpClient;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ShareLoginActivity extends BaseActivity {

    protected IWXAPI wxApi;
    private Tencent tencentApi;
    private SsoHandler ssoHandler;
    /**
     * Anonymous QqAuthListener whose onJsonResult continues into handleQqLoginResult; the same
     * object is passed to Tencent.onActivityResultData.
     */
    IUiListener qqListener = new QqAuthListener() {
        @Override
        protected void onJsonResult(JSONObject jsonResult) {
            super.onJsonResult(jsonResult);
            handleQqLoginResult(jsonResult);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WeChatHelper.createApi();
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // The Weibo SDK is set up here, before loginWeibo can build an SsoHandler, using the app
        // key from resources.
        WbSdk.install(this,
                new AuthInfo(this, getString(R.string.weibo_app_key), "https://api.weibo.com/oauth2/default.html", ""));
    }

    protected void registerWechat() {
        WeChatHelper.sendAuthRequest(this, wxApi);
    }

    protected void loginQq() {
        // A still-valid session is logged out first, so every call runs a full login and yields a
        // fresh token.
        if (!tencentApi.isSessionValid()) {
            tencentApi.login(this, "all", qqListener);
        } else {
            tencentApi.logout(this);
            tencentApi.login(this, "all", qqListener);
        }
    }

    protected void loginWeibo() {
        // Kept in a field so that onActivityResult can pass the result back to the instance that
        // started the authorization.
        if (ssoHandler == null) {
            ssoHandler = new SsoHandler(this);
        }
        ssoHandler.authorize(new WeiboAuthListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        if (ssoHandler != null) {
            // Runs for every result once loginWeibo has been called, whatever the request code.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleQqLoginResult(JSONObject values) {
        try {
            // getString throws when a key is missing, and the catch below then ends the flow with
            // no profile request and no message.
            String token = values.getString("access_token");
            String openId = values.getString("openid");
            String expires = values.getString("expires_in");

            // The token is set on tencentApi only when all three values are present, while the
            // profile fetch below needs only openId and token.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils
                    .isEmpty(openId)) {
                tencentApi.setAccessToken(token, expires);
                tencentApi.setOpenId(openId);
            }
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token)) {
                fetchQqUserInfo(token, openId);
            }
        } catch (Exception ignored) {
        }
    }

    private void fetchQqUserInfo(String accessToken, String openId) {
        // The request uses the session held by tencentApi, and the two arguments are only
        // forwarded to onThirdPartyLogin.
        QQToken session = tencentApi.getQQToken();

        UserInfo info = new UserInfo(this, session);
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (o == null) {
                    return;
                }

                try {
                    Log.v("QQ UserInfo", o.toString());
                    String nickname;
                    String avatar;
                    JSONObject userInfo = (JSONObject) o;
                    nickname = userInfo.optString("nickname");
                    avatar = userInfo.optString("figureurl_qq_2");
                    Logger.debug("QQ nickname:" + nickname);
                    Logger.debug("QQ avatar:" + avatar);

                    onThirdPartyLogin(openId, accessToken, nickname, avatar);
                } catch (Exception e) {
                    // Any failure while reading the reply, such as a non-JSONObject result, still
                    // completes login with a null nickname and avatar.
                    onThirdPartyLogin(openId, accessToken, null, null);
                }
            }

            // On error or cancel, onThirdPartyLogin is not called and nothing is shown.
            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void fetchWeiboUserInfo(final String token, final String uid, final String phoneNum) {
        // A separate Retrofit, pointed at the Weibo API base URL rather than going through
        // ApiClient, is built for each call; its callbacks are posted on the main looper.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://api.weibo.com/2/")
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.client(okHttpClient).build();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<WeiboUserInfo> call = apiService.getWeiboUserInfo(token, uid);

        // Every outcome reaches onThirdPartyLoginDetail; an error status, an empty body or a
        // network failure only leaves nickname and avatar null.
        call.enqueue(new Callback<WeiboUserInfo>() {
            @Override
            public void onResponse(Call<WeiboUserInfo> call, Response<WeiboUserInfo> response) {
                if (response.isSuccessful()) {
                    WeiboUserInfo userInfo = response.body();
                    if (userInfo == null) {
                        onThirdPartyLoginDetail(uid, token, phoneNum, null, null);
                    } else {
                        onThirdPartyLoginDetail(uid, token, phoneNum, userInfo.screen_name, userInfo.profile_image_url);
                    }
                } else {
                    onThirdPartyLoginDetail(uid, token, phoneNum, null, null);
                }
            }

            @Override
            public void onFailure(Call<WeiboUserInfo> call, Throwable t) {
                onThirdPartyLoginDetail(uid, token, phoneNum, null, null);
            }
        });
    }

    protected void onThirdPartyLogin(String openId, String token, String nickname, String avatar) {

    }

    /**
     * Receives the uid, token and phone number from the Weibo SDK, plus the screen name and
     * profile image URL, which are null when the profile request fails.
     */
    protected void onThirdPartyLoginDetail(String uid, String token, String phoneNum,
                                           String nickname, String avatar) {

    }

    /**
     * show the share dialog for an article
     */
    public void showShareDialog(final Article article, final Topic topic) {
        // A null article opens no dialog; topic may be null and is passed on unchanged.
        if (article != null) {
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setShareListener(new ShareDialog.ShareActionListener() {
                @Override
                public void onShareToWx() {
                    shareToWechat(article, topic);
                }

                @Override
                public void onShareToWxCircle() {
                    shareToMoments(article, topic);
                }

                @Override
                public void onCopyLink() {
                    copyLink(article);
                    showToast(getString(R.string.copy_link_success));
                }
            });
            VdsAgent.showDialog(shareDialog);
        }
    }

    public void shareToWechat(Article article, Topic topic) {
        // Differs from shareToMoments only in the false passed here and in the label sent to the
        // three trackers.
        WeChatHelper.shareArticle(this, wxApi, article, topic, false);
        UmengHelper.onEventWithLabel(this, "share", "微信");
        StatisticsUtil.trackEvent(this, "click", null, "share",
                StatisticsUtil.labelMap("微信"));
        CommonUtils.trackGrowingIO("share", StatisticsUtil.labelMap("微信"));
    }

    public void shareToMoments(Article article, Topic topic) {
        WeChatHelper.shareArticle(this, wxApi, article, topic, true);
        UmengHelper.onEventWithLabel(this, "share", "朋友圈");
        StatisticsUtil.trackEvent(this, "click", null, "share",
                StatisticsUtil.labelMap("朋友圈"));
        CommonUtils.trackGrowingIO("share", StatisticsUtil.labelMap("朋友圈"));
    }

    public void copyLink(Article article) {
        if (article != null) {
            // The article id is appended directly to the share base URL with no separator, so id
            // 42 gives the base followed by 42.
            CommonUtils.copyToClipboard(this, WeChatHelper.getShareBaseUrl() + article.article_id);
            UmengHelper.onEventWithLabel(this, "share", "复制链接");
            StatisticsUtil.trackEvent(this, "click", null, "share",
                    StatisticsUtil.labelMap("复制链接"));
            CommonUtils.trackGrowingIO("share", StatisticsUtil.labelMap("复制链接"));
        }
    }


    /**
     * Unlike the article shares, this sends no analytics events; each field of params is passed
     * through as set.
     */
    public void shareByParams(ShareParams params) {
        WeChatHelper.shareWebpage(wxApi, params.title, params.description, params.link, params.thumbnail,
                params.toTimeline, params.imageUrl);
    }

    private class WeiboAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            // An invalid token ends the flow with no message and no callback.
            if (oauth2AccessToken.isSessionValid()) {
                fetchWeiboUserInfo(oauth2AccessToken.getToken(), oauth2AccessToken.getUid(),
                        oauth2AccessToken.getPhoneNum());
            }
        }

        @Override
        public void cancel() {
            showToast(getString(R.string.cancel_login_weibo));
        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            showToast(wbConnectErrorMessage.getErrorMessage());
        }
    }

    private class QqAuthListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // A null or empty reply counts as a failed login and shows the same message as
            // onError.
            if (o == null) {
                showToast(getString(R.string.qq_login_fail));
            } else {
                JSONObject values = (JSONObject) o;
                if (values.length() == 0) {
                    showToast(getString(R.string.qq_login_fail));
                } else {
                    onJsonResult(values);
                }
            }
        }

        protected void onJsonResult(JSONObject jsonResult) {
        }

        @Override
        public void onError(UiError uiError) {
            showToast(getString(R.string.qq_login_fail));
        }

        @Override
        public void onCancel() {
            showToast(getString(R.string.cancel_qq_login));
        }
    }

    /**
     * Plain holder for shareByParams; fields left unset are passed as null or false.
     */
    public static class ShareParams {
        public String title;
        public String description;
        public Bitmap thumbnail;
        public String link;
        public String imageUrl;
        public boolean toTimeline;
    }

}
