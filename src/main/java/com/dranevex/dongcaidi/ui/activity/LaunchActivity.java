/*
 * Splash screen that shows a cached ad image with a four-second skippable countdown, or, when no
 * cached image is available, a default layout for two seconds, and then routes onward. loadAdImage
 * asks Glide for the cached image only. Its callback starts the countdown on success, or on
 * failure posts delayed message 1000, which onMessage turns into goToNextScreen. Every exit goes
 * through openNextScreen, which picks MainActivity once the device has chosen topics or a user is
 * logged in, and otherwise InitTagActivity, passing a clicked ad's link as web_url.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.User;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.GlideUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

import com.bumptech.glide.request.RequestOptions;

/**
 * 启动页
 */
public class LaunchActivity extends BaseActivity {

    @BindView(R.id.iv_ad)
    ImageView adIv;
    @BindView(R.id.tv_counting_down)
    TextView countingDownTv;
    @BindView(R.id.rl_operation)
    RelativeLayout operationLayout;
    @BindView(R.id.rl_default)
    RelativeLayout defaultLayout;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        makeStatusBarTransparent();

        loadAdImage();

        bindSkipClick();
    }

    private void loadAdImage() {
        final String imgUrl = AppPrefs.getString("launch_cache_image");
        final String adUrl = AppPrefs.getString("launch_cache_ad_url");

        // onlyRetrieveFromCache rules out a network load here: an image that is not already cached
        // ends in onLoadFailed.
        GlideUtils.getGlideRequests(this)
                .load(imgUrl)
                .apply(new RequestOptions().onlyRetrieveFromCache(true))
                .into(new LaunchAdCallback() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        adIv.setImageDrawable(resource);
                        adIv.setOnClickListener(new LaunchAdListener(this, adUrl));

                        // bringToFront keeps the countdown above the ad image so it stays visible
                        // and tappable.
                        countingDownTv.setVisibility(View.VISIBLE);
                        countingDownTv.bringToFront();

                        // Four seconds with one-second ticks; the text uses integer division, so
                        // 2600 ms left shows "2s | 跳过".
                        countDownTimer = new CountDownTimer(4 * 1000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                countingDownTv.setText(millisUntilFinished / 1000 + "s | 跳过");
                            }

                            @Override
                            public void onFinish() {
                                countingDownTv.setText("0s | 跳过");
                                goToNextScreen();
                            }
                        }.start();
                        operationLayout.setVisibility(View.VISIBLE);
                    }


                    @Override
                    final void onAdClick(String adUrl, View v) {
                        // An empty link makes the tap do nothing, and the countdown keeps running.
                        if (!TextUtils.isEmpty(adUrl)) {
                            // Cancelled first so the countdown's onFinish cannot open a second
                            // screen after the ad link opens.
                            countDownTimer.cancel();
                            openNextScreen(adUrl);
                            UmengHelper.onEvent(LaunchActivity.this, "splash_click");

                            StatisticsUtil.trackEvent(LaunchActivity.this, "click", "splash", "splash_click", StatisticsUtil.labelMap(adUrl));
                            CommonUtils.trackGrowingIO("splash_click", StatisticsUtil.labelMap(adUrl));
                            finish();
                        }

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        defaultLayout.setVisibility(View.VISIBLE);
                        // Waits two seconds on the default layout; onMessage matches the message
                        // id 1000.
                        getHandler().sendEmptyMessageDelayed(1000, 2000L);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengHelper.onEvent(this, "splash_pageload");
        CommonUtils.trackGrowingIO("splash_pageload", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the ad never loaded; cancelling stops a pending onFinish from navigating after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        pageName = "splash";
        // Built from the same stored ad link that loadAdImage reads.
        pageParams = StatisticsUtil.labelMap(AppPrefs.getString("launch_cache_ad_url"));
    }

    private void bindSkipClick() {
        countingDownTv.setOnClickListener(new LaunchSkipListener(this));
    }

    /**
     * Cancelling the timer stops its onFinish from opening the next screen a second time.
     */
    final void onSkipClick(View v) {
        goToNextScreen();
        countDownTimer.cancel();
        finish();
    }

    private void goToNextScreen() {
        openNextScreen(null);
    }

    private void openNextScreen(String webUrl) {
        // 以前登录过或此设备曾选过标签时，标记显示升级提示
        User userLogin = App.getInstance().getLoginUser();
        String sessionId = App.getInstance().getSessionId();
        if ((userLogin != null && !TextUtils.isEmpty(sessionId)) || AppPrefs.getBoolean("has_select_topics_for_device")) {
            AppPrefs.putBoolean("show_upgrade", true);
        }

        // InitTopicActivity records this topic flag after a successful submit, so a first-time
        // device without a login is sent to tag selection.
        if (AppPrefs.getBoolean("has_select_topics_for_device") ||
                App.getInstance().isLoggedIn()) {
            Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
            // web_url is added only for a non-empty link, so the skip and timeout paths, which
            // pass null, start the next screen without it.
            if (!TextUtils.isEmpty(webUrl)) {
                intent.putExtra("web_url", webUrl);
            }
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(LaunchActivity.this, InitTagActivity.class);
            if (!TextUtils.isEmpty(webUrl)) {
                intent.putExtra("web_url", webUrl);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                goToNextScreen();
                break;
        }
    }

    /**
     * The ad image's load, whose image opens the ad's link.
     */
    abstract static class LaunchAdCallback extends SimpleTarget<Drawable> {
        abstract void onAdClick(String adUrl, View v);
    }
}
