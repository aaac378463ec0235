package com.dranevex.dongcaidi.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dranevex.dongcaidi.bean.WxAccessToken;
import com.dranevex.dongcaidi.bean.WxUserInfo;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.network.ApiClient;
import com.dranevex.dongcaidi.network.ApiService;
import com.dranevex.dongcaidi.ui.activity.LoginActivity;
import com.dranevex.dongcaidi.wechat.WeChatHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Where WeChat answers the app's login request: the code is exchanged for a token and the user's
 * profile, which go to LoginActivity's third-party login.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WeChatHelper.createApi();
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        wechat().getWxAccessToken(WeChatHelper.APP_ID, WeChatHelper.APP_SECRET, ((SendAuth.Resp) resp).code,
                "authorization_code").enqueue(new Reply<WxAccessToken>() {
            @Override
            void onReply(WxAccessToken token) {
                wechat().getWxUserInfo(token.access_token, token.openid).enqueue(new Reply<WxUserInfo>() {
                    @Override
                    void onReply(WxUserInfo info) {
                        startActivity(new Intent(WXEntryActivity.this, LoginActivity.class)
                                .putExtra("wx_openid", token.openid).putExtra("wx_token", token.access_token)
                                .putExtra("wx_nickname", info.nickname).putExtra("wx_avatar", info.headimgurl)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                });
            }
        });
    }

    /** WeChat's own API, on a client without the app's shared params. */
    private ApiService wechat() {
        return new Retrofit.Builder().baseUrl(ApiClient.getWxApiUrl())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    /** WeChat's replies come bare, without the app server's envelope. */
    private abstract class Reply<T> implements Callback<T> {
        abstract void onReply(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful() && response.body() != null) {
                onReply(response.body());
            } else {
                finish();
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            finish();
        }
    }
}
