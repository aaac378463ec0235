/*
 * Shows one topic's header (title, subscriber count, description, icons, subscribe button, push
 * switch) above a paged list of its articles. onCreate reads the Topic and source from the intent,
 * wires the adapter and pull-to-refresh, and loads the first page. loadTopicFeed may replace the
 * topic with the server's copy, merges each page into articles, and calls refreshTopicViews to
 * redraw the header from the topic field. The push switch sends addPush or removePush, and
 * setPushSwitchChecked moves it to the result without firing its listener again. TopicStateEvents
 * from EventBus, registered in onCreate and unregistered in onDestroy, keep the header in step
 * with changes made on other screens.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.bean.TopicFeed;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.adapter.ArticleListAdapter2;
import com.dranevex.dongcaidi.ui.callback.EventMapCallback;
import com.dranevex.dongcaidi.ui.decoration.SpaceItemDecoration;
import com.dranevex.dongcaidi.ui.view.SubscribeButton;
import com.dranevex.dongcaidi.ui.view.dialog.ShareTopicDialog;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DialogUtils;
import com.dranevex.dongcaidi.util.NavigationUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.StatusBarUtils;
import com.dranevex.dongcaidi.util.UmengHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the push switch's own change listener; setPushSwitchChecked detaches and
 * reattaches this same instance around changes made in code.
 */
public class TopicDetailActivity extends BaseArticleActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * These bound view fields are assigned by TopicDetailActivity_ViewBinding, which needs them
     * public, and are set back to null when it unbinds.
     */
    @BindView(R.id.view_srl)
    public SwipeRefreshLayout mRefreshView;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_topic_title)
    public TextView mTvTopicTitle;
    @BindView(R.id.tv_trace_number)
    public TextView mTvTraceNum;
    @BindView(R.id.tv_topic_desc)
    public TextView mTvTopicDesc;
    @BindView(R.id.view_trace_btn)
    public SubscribeButton mViewTrace;
    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.iv_share)
    public ImageView mIvShare;
    @BindView(R.id.iv_topic)
    public ImageView mIvTopic;
    @BindView(R.id.iv_topic_bg)
    public ImageView mIvTopicBg;
    @BindView(R.id.tv_push_switch_guide)
    public TextView mTvPushGuide;
    @BindView(R.id.fl_push)
    public FrameLayout mFlPush;
    @BindView(R.id.switch_push)
    public ToggleButton mSwitchPush;
    @BindView(R.id.v_divider)
    public View mDivider;

    /**
     * Handler message id that hides the push guide two seconds after showPushGuide shows it;
     * onMessage handles this id and passes every other id to the superclass.
     */
    private static final int WHAT_PUSH_GUIDE_TRACK = 1;

    /**
     * Starts as the topic from the intent, which may hold only an id; it is replaced by the
     * server's copy in loadTopicFeed and by the event's copy in onTopicStateChanged.
     */
    private Topic topic;
    private ArticleListAdapter2 adapter;
    /**
     * Accumulated pages in server order; the last element's article_id is the cursor for the next
     * page, and the share dialog is given this same list.
     */
    private List<Article> articles = new ArrayList<>();

    /**
     * True only between a pull-to-refresh and the end of its request; onFinish uses it to stop the
     * spinner.
     */
    private boolean refreshing = false;
    /**
     * Sent with the analytics events; it defaults to "other", and the value "task" turns on the
     * subscribe guide popup after loads.
     */
    private String source;

    public static Intent newIntent(Context context, Topic topic) {
        return newIntent(context, topic, "other");
    }

    /**
     * Builds a bare Topic holding only the id; title, counts and icon fill in when the first feed
     * response brings data.topic.
     */
    public static Intent newIntent(Context context, int topicId, String source) {
        Topic topic = new Topic();
        topic.topic_id = topicId;
        return newIntent(context, topic, source);
    }

    /**
     * The topic travels as a Serializable extra, and onCreate reads it back with
     * getSerializableExtra and a cast.
     */
    public static Intent newIntent(Context context, Topic topic, String source) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Registered before the null check below; onDestroy still runs after finish, so the
        // registration is always undone.
        EventBus.getDefault().register(this);

        makeStatusBarTransparent();
        // The back and share icons are moved below the transparent status bar once their layout is
        // known.
        applyStatusBarMargin(mIvBack);
        applyStatusBarMargin(mIvShare);

        // Without a topic there is nothing to show or load, so the screen closes at once.
        topic = (Topic) getIntent().getSerializableExtra("topic");
        if (topic == null) {
            finish();
            return;
        }
        source = getIntent().getStringExtra("source");
        if (source == null) {
            source = "other";
        }

        mIvBack.setOnClickListener(new TopicDetailBackListener(this));
        mIvShare.setOnClickListener(new TopicDetailShareListener(this));
        // Draws the header from the intent's topic right away, before the network answers, so a
        // bare id-only topic shows an empty header until then.
        refreshTopicViews();
        mSwitchPush.setOnCheckedChangeListener(this);
        mViewTrace.bindTopic(topic);
        // trackTraceClick reads the field topic, not the lambda's argument.
        mViewTrace.setOnButtonClickListener(topic -> trackTraceClick());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10)));
        adapter = new ArticleListAdapter2(this, this, true, true);
        adapter.setLoadMoreListener(() -> {
            // Cursor for the next page: the last loaded article's id, or -1 when the list is
            // empty, which asks for the first page again. No dialog is passed, so paging shows no
            // loading dialog.
            int lastArticleId = articles.size() > 0 ? articles.get(articles.size() - 1).article_id : -1;
            loadTopicFeed(topic.topic_id, lastArticleId, null);
        });
        adapter.setTracker(new EventMapCallback() {
            @Override
            public void onTrackEvent(String event, Map<String, String> params) {
                // Every article-click event from the adapter gets the topic title and source added
                // to its params map before it is tracked.
                params.put("topic_title", topic.title);
                params.put("source", source);
                CommonUtils.trackEvent(TopicDetailActivity.this, "topic", "topic_article_click", params);
            }
        });
        adapter.setItemListener(params -> {
            // Only sticky-article clicks are tracked here; other item events are ignored.
            if ("sticky_article_click".equals(params.get("event"))) {
                CommonUtils.trackEvent(TopicDetailActivity.this, "topic_detail", "topic_detail_topArticle_click", StatisticsUtil.paramsOf("article_id", params.get("article_id")));
            }
        });
        mRecyclerView.setAdapter(adapter);

        // refreshing is set before the request so that onFinish stops the refresh spinner.
        // setNoMore(false) re-enables load-more after an earlier short page ended the feed.
        mRefreshView.setOnRefreshListener(() -> {
            refreshing = true;
            loadTopicFeed(topic.topic_id, -1, null);
            adapter.setNoMore(false);
        });

        // The first page is fetched with the loading dialog handed to its callback; refresh and
        // paging pass null instead.
        showLoadingDialog();
        loadTopicFeed(topic.topic_id, -1, progressDialog);
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onShareClick(View view) {
        shareTopic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page load on every resume, not only the first, to three analytics calls with
        // the same source and topic title.
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("topic_title", topic.title);
        UmengHelper.onEventWithParams(this, "topic_detail_pageload", params);
        StatisticsUtil.trackEvent(this, "pageload", "topic", "topic_detail_pageload", params);
        CommonUtils.trackGrowingIO("topic_detail_pageload", params);
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        // Assigns the base class's pageName and pageParams for this screen, with source as the
        // only parameter.
        pageName = "topic_detail";
        pageParams = StatisticsUtil.paramsOf("source", source);
    }

    private void trackTraceClick() {
        // status is taken from topic.isTraced() at the time of the click: "1" when the topic is
        // not traced yet, "0" when it is.
        CommonUtils.trackEvent(this, "trace", "topic_trace_click", StatisticsUtil.paramsOf("topic_title", topic.title, "source", source, "status", topic.isTraced() ? "0" : "1"));
    }

    private void applyStatusBarMargin(final View v) {
        // Posted so it runs after layout, when the on-screen position is known. A view whose top
        // is at y 0 sits under the transparent status bar, so its top margin becomes the status
        // bar height; a view already lower is left alone, so the margin is never added twice. The
        // parent must be a RelativeLayout or the cast throws.
        v.post(() -> {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            if (location[1] == 0) {
                // Hasn't applied the margin
                int margin = StatusBarUtils.getStatusBarHeight(TopicDetailActivity.this);
                ((RelativeLayout.LayoutParams) v.getLayoutParams()).topMargin = margin;
                v.requestLayout();
            }
        });
    }

    /**
     * Fetches up to 20 articles after after_id, with -1 meaning the first page, and merges them
     * into articles. A page shorter than 20, or an empty one, tells the adapter there are no more
     * pages, while a full page leaves load-more on; for a feed of exactly 40 articles that means
     * pages of 20 and 20, then a third request that comes back empty and ends paging.
     */
    private void loadTopicFeed(int topic_id, int after_id, final Dialog dialog) {
        executeRequest(getService().getTopicFeed(topic_id, after_id, 20), new HttpCallback<TopicFeed>(dialog) {
            @Override
            public void onSuccess(TopicFeed data) {
                if (data != null) {
                    // Only a server topic with a positive id replaces the field, so a reply
                    // without topic data keeps the one already shown.
                    if (data.topic != null && data.topic.topic_id > 0) {
                        topic = data.topic;
                    }
                    refreshTopicViews();
                    // The list is cleared only on a successful response, so a failed refresh
                    // leaves the old articles in place. A first page (after_id -1) replaces it;
                    // a later page, even one that arrives during a refresh, is appended.
                    if (after_id == -1) {
                        articles.clear();
                    }
                    if (data.articles != null && data.articles.size() > 0) {
                        articles.addAll(data.articles);
                        // The adapter gets the whole accumulated list each time, together with the
                        // sticky articles from this response.
                        adapter.cacheTopic(topic);
                        adapter.setData(articles, data.sticky_articles);

                        // 20 matches the page size requested above; a page of 13, for example,
                        // means the feed is exhausted.
                        if (data.articles.size() < 20) {
                            adapter.setNoMore(true);
                        }
                    } else {
                        adapter.setNoMore(true);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The server's own error message is shown as the toast text.
                showToast(errorMsg);
            }

            @Override
            public void onException(Throwable e) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
                // refreshing is reset here, so the spinner stops once the refresh has answered.
                adapter.resetLoadMore();
                if (refreshing) {
                    refreshing = false;
                    mRefreshView.setRefreshing(false);
                }
                // Checked after every feed request, refreshes and later pages included, whenever
                // the screen was opened with source "task" and the topic is still not traced.
                if ("task".equals(source) && topic.is_traced == Topic.STATE_NOT_TRACED) {
                    showGuidePopup(mViewTrace, R.drawable.new_user_guide_topic_detail);
                }
            }
        });
    }

    private void shareTopic() {
        // The dialog is built from the currently loaded articles; the click is then logged with
        // the topic id to Umeng and to the app's own statistics.
        ShareTopicDialog shareDialog = new ShareTopicDialog(this, topic, articles);
        if (shareDialog instanceof Dialog) {
            VdsAgent.showDialog(shareDialog);
        } else {
            shareDialog.show();
        }

        UmengHelper.onEventWithLabel(this, "topic_share_click", String.valueOf(topic.topic_id));
        StatisticsUtil.trackEvent(this, "click", "topic", "topic_share_click", StatisticsUtil.paramsOf("topic_id", String.valueOf(topic.topic_id)));
    }

    @Override
    protected void onArticleLiked(Article article) {
        // Like and collect changes redraw every row rather than just the changed article.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onArticleUnliked(Article article) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onArticleCollected(Article article) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onArticleUncollected(Article article) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws the header from the topic field. A blank title or description leaves the previous
     * text in place. The push row appears only for a traced topic, with the divider shown instead
     * otherwise, and the switch is set through setPushSwitchChecked so no push request fires. The
     * push guide is always hidden here, so showPushGuide has to run after this to show it.
     */
    private void refreshTopicViews() {
        if (topic != null) {
            if (!TextUtils.isEmpty(topic.title)) {
                mTvTopicTitle.setText(topic.title);
                // 自动调整TextView的大小，以使其不要太大或者太小
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvTopicTitle, CommonUtils.spToPx(this, 1.0F), CommonUtils.spToPx(this, this.getResources().getDimension(R.dimen.font_17)), (int) getResources().getDimension(R.dimen.text_size_granularity), 0);
            }
            // subscription_num is formatted into the topic_subscription_num_hint string resource.
            mTvTraceNum.setText(String.format(getString(R.string.topic_subscription_num_hint), topic.subscription_num));

            if (!TextUtils.isEmpty(topic.description)) {
                mTvTopicDesc.setText(topic.description.trim());
            }
            mViewTrace.bindTopic(topic);

            mTvPushGuide.setVisibility(View.GONE);
            if (!topic.isTraced()) {
                mFlPush.setVisibility(View.GONE);
                mDivider.setVisibility(View.VISIBLE);
            } else {
                mFlPush.setVisibility(View.VISIBLE);
                mDivider.setVisibility(View.GONE);

                setPushSwitchChecked(topic.isPushOn());
            }

            // The same icon URL feeds both the background image and the round avatar.
            CommonUtils.loadImage(this, topic.icon, mIvTopicBg);
            CommonUtils.loadAvatar(this, topic.icon, mIvTopic);
        }
    }

    private void showPushGuide() {
        // Shown only when the topic is traced but its push is off; the delayed message hides it
        // again after 2000 ms.
        if (topic != null && topic.isTraced() && !topic.isPushOn()) {
            mTvPushGuide.setVisibility(View.VISIBLE);
            getHandler().sendEmptyMessageDelayed(WHAT_PUSH_GUIDE_TRACK, 2000);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case WHAT_PUSH_GUIDE_TRACK:
                mTvPushGuide.setVisibility(View.GONE);
                break;
            default:
                super.onMessage(msg);
                break;
        }
    }

    @Instrumented
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
        // Only user toggles reach this code, since setPushSwitchChecked removes the listener while
        // it sets the switch. Turning push on sends the request at once and, if system
        // notifications are off, also offers the settings dialog; the request does not wait for
        // the user's answer.
        if (isChecked) {
            subscribeTopic();
            if (!NavigationUtils.isNotificationEnabled()) {
                DialogUtils.showCustomDialog(this, getString(R.string.title_dialog_open_push), getString(R.string.message_dialog_open_push), getString(R.string.bt_confirm), getString(R.string.bt_cancel), new TopicDetailPushSettingsListener(this), null);
            }
        } else {
            unsubscribeTopic();
        }
    }

    final void openPushSettings(View view) {
        NavigationUtils.openNotificationSettings(this);
    }

    private void showGuidePopup(View anchor, int drawable) {
        // Sizes the popup to the drawable's pixel size: with inJustDecodeBounds the decode reads
        // only the bounds, allocating no bitmap, and fills opts.outWidth and opts.outHeight.
        View v = LayoutInflater.from(this).inflate(R.layout.view_guide_popup, null);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), drawable, opts);
        v.setBackgroundResource(drawable);

        PopupWindow popup = new PopupWindow(v, opts.outWidth, opts.outHeight);
        // The empty background drawable together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);

        // Offsets from the anchor's bottom-left corner: 60 dp to the left and 10 dp down.
        int x = CommonUtils.dpToPx(this, -60);
        int y = CommonUtils.dpToPx(this, 10);
        if (popup instanceof PopupWindow) {
            VdsAgent.showAsDropDown(popup, anchor, x, y);
        } else {
            popup.showAsDropDown(anchor, x, y);
        }
    }

    /**
     * The switch ends up showing the server's answer: on after a successful add, turned back off
     * after an error or exception.
     */
    private void subscribeTopic() {
        if (topic != null) {
            executeRequest(getService().addPush(String.valueOf(topic.topic_id)), new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    setPushSwitchChecked(true);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    setPushSwitchChecked(false);
                    showToast(msg);
                }

                @Override
                public void onException(Throwable e) {
                    setPushSwitchChecked(false);
                    showToast(getString(R.string.network_connection_failure));
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Mirrors subscribeTopic: a failed removal turns the switch back on.
     */
    private void unsubscribeTopic() {
        if (topic != null) {
            executeRequest(getService().removePush(String.valueOf(topic.topic_id)), new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    setPushSwitchChecked(false);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    setPushSwitchChecked(true);
                    showToast(msg);
                }

                @Override
                public void onException(Throwable e) {
                    setPushSwitchChecked(true);
                    showToast(getString(R.string.network_connection_failure));
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * The listener is removed while the switch is set in code so that no extra addPush or
     * removePush request is sent, then put back.
     */
    private void setPushSwitchChecked(boolean checked) {
        mSwitchPush.setOnCheckedChangeListener(null);
        mSwitchPush.setChecked(checked);
        mSwitchPush.setOnCheckedChangeListener(TopicDetailActivity.this);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        // Runs when returning from a screen with a shared-element transition.
        // image_current_position is the index that screen sends back; the child at that index
        // under adapter.initHelper() becomes the only shared element of the return animation. A
        // missing extra, -1 or a non-OK result keeps the default mapping.
        if (resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("image_current_position", -1);
            if (position >= 0) {
                ViewGroup helper = adapter.initHelper();
                if (helper != null) {
                    View view = helper.getChildAt(position);
                    resetSharedElementCallback(view);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2000 with RESULT_OK reloads the first page with the loading dialog; other
        // codes and results do nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2000:
                    loadTopicFeed(topic.topic_id, -1, progressDialog);
                    break;
            }
        }
    }

    private void resetSharedElementCallback(final View view) {
        // Maps only the given view under its transition name, then removes itself, so later exits
        // use the default shared-element mapping.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                String name = ViewCompat.getTransitionName(view);
                names.clear();
                sharedElements.clear();
                names.add(name);
                sharedElements.put(name, view);

                setExitSharedElementCallback((SharedElementCallback) null);
            }
        });
    }

    /**
     * An event for this screen's topic replaces it. Only a traced topic also gets the push guide,
     * and that happens after refreshTopicViews has hidden it.
     */
    @Subscribe
    public void onTopicStateChanged(TopicStateEvent event) {
        // Events for other topics are ignored; the event's object replaces the field as a whole,
        // where TopicListActivity copies only two fields.
        if (event.topic != null && event.topic.topic_id == topic.topic_id) {
            topic = event.topic;
            mViewTrace.bindTopic(topic);
            if (topic.isTraced()) {
                refreshTopicViews();
                showPushGuide();
            } else {
                refreshTopicViews();
            }
        }
    }
}
