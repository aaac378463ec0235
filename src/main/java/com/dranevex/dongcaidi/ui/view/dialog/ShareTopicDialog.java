/*
 * Shows a full-screen share sheet holding a topic card (user avatar, topic title, today's date and
 * up to three article snippets) and lets the user send a snapshot of it to WeChat. The constructor
 * binds the views, fills them in bindData and styles the window before installing the content.
 * Each share click dismisses the dialog, draws imageTemplateLayout into a bitmap and hands it to
 * WeChatHelper. It then records the event with both UmengHelper and StatisticsUtil.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.TextViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.bean.User;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DateUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.StatusBarUtils;
import com.dranevex.dongcaidi.util.UmengHelper;
import com.dranevex.dongcaidi.wechat.WeChatHelper;

import java.util.List;

public class ShareTopicDialog extends Dialog {

    @BindView(R.id.iv_avatar)
    ImageView avatarIv;
    @BindView(R.id.tv_app_name)
    TextView appNameTv;
    @BindView(R.id.iv_close)
    ImageView closeIv;
    @BindView(R.id.tv_topic_title)
    TextView topicTitleTv;
    @BindView(R.id.et_content_1)
    TextView feedContentTv1;
    @BindView(R.id.et_content_2)
    TextView feedContentTv2;
    @BindView(R.id.et_content_3)
    TextView feedContentTv3;
    @BindView(R.id.history_date)
    TextView dateTv;
    @BindView(R.id.tv_timer_share_wx)
    TextView shareToWxTv;
    @BindView(R.id.tv_timer_share_wx_cycler)
    TextView shareToWxCyclerTv;
    @BindView(R.id.ll_image_share_root)
    LinearLayout imageTemplateLayout;

    private Context context;
    private Topic topic;
    private List<Article> articles;

    /**
     * context must be a BaseActivity, because setupWindow casts it to read the status bar height.
     */
    public ShareTopicDialog(Context context, Topic topic, List<Article> articles) {
        super(context);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_share_topic_dialog, null);
        ButterKnife.bind(this, contentView);
        this.context = context;
        this.topic = topic;
        this.articles = articles;
        bindData();
        setupWindow();
        setContentView(contentView);
    }

    private void bindData() {
        // Snippets fill these three views in order, so at most three articles appear.
        TextView[] feedTvs = new TextView[]{feedContentTv1, feedContentTv2, feedContentTv3};
        User user = App.getInstance().getLoginUser();
        // With no logged-in user, the avatar loader is given null for the image.
        if (user == null) {
            CommonUtils.loadAvatar(context, null, avatarIv);
        } else {
            CommonUtils.loadAvatar(context, user.image, avatarIv);
        }
        appNameTv.setText(Html.fromHtml(context.getString(R.string.track_topic_in_app)));
        topicTitleTv.setText(String.format(context.getString(R.string.pound_decorated_string), topic.title));
        // The title shrinks uniformly to fit, from font_24 down to 1 sp, in steps of
        // text_size_granularity pixels.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(topicTitleTv,
                CommonUtils.spToPx(context, 1.0f),
                context.getResources().getDimensionPixelSize(R.dimen.font_24),
                (int) context.getResources().getDimension(R.dimen.text_size_granularity),
                TypedValue.COMPLEX_UNIT_PX);
        // Stamps the current time, not a date taken from the topic.
        dateTv.setText(DateUtils.formatDate(System.currentTimeMillis()));
        int feedTvsPosition = 0;
        // feedTvsPosition counts filled views, not articles, so skipped articles leave no gap;
        // e.g. articles [titled, blank, content-only] fill views 1 and 2.
        for (int i = 0; i < articles.size() && feedTvsPosition < feedTvs.length; i++) {
            Article article = articles.get(i);
            String feedStr;
            // The title wins over the body; the body is HTML, reduced to plain text with each run
            // of line breaks turned into one space, so two lines "a" and "b" join as "a b".
            if (!TextUtils.isEmpty(article.title)) {
                feedStr = article.title;
            } else if (!TextUtils.isEmpty(article.content.content)) {
                feedStr = Html.fromHtml(article.content.content).toString().replaceAll("(\r?\n)+", " ");
            } else {
                continue;
            }
            feedTvs[feedTvsPosition].setText(feedStr);
            // Snippet views become visible only when filled, so unused ones keep the visibility
            // set in the layout.
            feedTvs[feedTvsPosition].setVisibility(View.VISIBLE);
            feedTvsPosition++;
        }
        closeIv.setOnClickListener(new ShareTopicDialogCloseListener(this));
        shareToWxTv.setOnClickListener(new ShareTopicDialogWxClickListener(this));
        shareToWxCyclerTv.setOnClickListener(new ShareTopicDialogWxCircleClickListener(this));

    }

    final void onCloseClick(View v) {
        dismiss();
    }

    final void onShareWeChatClick(View v) {
        dismiss();
        // The second argument is false here and true in onShareMomentsClick; the "topic" tag and
        // the event name are the same for both.
        WeChatHelper.shareImage(captureImageTemplate(), false, "topic");
        UmengHelper.onEventWithLabel(context, "share_topic", "微信");
        StatisticsUtil.trackEvent(context, "click", null, "share_topic", StatisticsUtil.paramsOf("微信"));
    }

    final void onShareMomentsClick(View v) {
        dismiss();
        WeChatHelper.shareImage(captureImageTemplate(), true, "topic");
        UmengHelper.onEventWithLabel(context, "share_topic", "朋友圈");
        StatisticsUtil.trackEvent(context, "click", null, "share_topic", StatisticsUtil.paramsOf("朋友圈"));
    }

    /**
     * Renders the card at its current laid-out size into an RGB_565 bitmap (no alpha, 2 bytes per
     * pixel); the layout must already be measured, since Bitmap.createBitmap rejects a width or
     * height of 0.
     */
    private Bitmap captureImageTemplate() {
        Bitmap imageTemplateBitmap = Bitmap.createBitmap(imageTemplateLayout.getWidth(), imageTemplateLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(imageTemplateBitmap);
        imageTemplateLayout.draw(canvas);
        return imageTemplateBitmap;
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Bottom gravity together with full width and height makes the sheet cover the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Top padding is 38 dp minus the status bar height in pixels; e.g. 114 px for 38 dp at 3x
        // density less a 72 px status bar gives 42 px.
        window.getDecorView().setPadding(0, CommonUtils.dpToPx(context, 38) - StatusBarUtils.getStatusBarHeight((BaseActivity) context), 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }
}
