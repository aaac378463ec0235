/*
 * Shows one tag's detail page: a header with two chosen topics and up to three new topics, above a
 * pager that holds an article list and a topic list for the tag. onCreate reads the tag from the
 * intent, builds the pager and calls loadData. loadData fetches a TagDetailBean, stores it in
 * detailBean, and bindDetail passes it to both header sections and both fragments. Pull-to-refresh
 * reruns the same load without the dialog. Topic state events from EventBus patch detailBean's new
 * topics and rebind that section. Analytics calls on resume, refresh, tab change and each click
 * report the tag title.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Tag;
import com.dranevex.dongcaidi.bean.TagChosenTopic;
import com.dranevex.dongcaidi.bean.TagDetailBean;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.ShareLoginActivity;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.fragment.ArticleListFragment;
import com.dranevex.dongcaidi.ui.fragment.TopicListFragment;
import com.dranevex.dongcaidi.ui.view.SlidingTabLayout;
import com.dranevex.dongcaidi.ui.view.StickyLayout;
import com.dranevex.dongcaidi.ui.view.SubscribeButton;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The page-change callbacks are used only to log tab analytics in onPageSelected.
 */
public class TagDetailActivity extends ShareLoginActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.view_chosen_section)
    View chosenTopicSection;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_newer_section)
    View newTopicSection;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.sticky_layout)
    StickyLayout stickyLayout;
    @BindView(R.id.view_new_topic1)
    View newTopicView1;
    @BindView(R.id.view_new_topic2)
    View newTopicView2;
    @BindView(R.id.view_new_topic3)
    View newTopicView3;
    @BindView(R.id.rl_chosen_topic_left)
    RelativeLayout chosenTopicLeftRl;
    @BindView(R.id.rl_chosen_topic_right)
    RelativeLayout chosenTopicRightRl;
    @BindView(R.id.chosen_text1)
    TextView chosenText1;
    @BindView(R.id.chosen_text2)
    TextView chosenText2;
    @BindView(R.id.tv_topic_title1)
    TextView topicTitleTv1;
    @BindView(R.id.tv_topic_title2)
    TextView topicTitleTv2;
    @BindView(R.id.chosen_bg1)
    ImageView chosenTextBg1;
    @BindView(R.id.chosen_bg2)
    ImageView chosenTextBg2;
    @BindView(R.id.iv_upper_left1)
    ImageView upperLeftIcon1;
    @BindView(R.id.iv_upper_left2)
    ImageView upperLeftIcon2;

    /**
     * Holds the three new-topic slot views in display order. It is filled in setupViews, after
     * view binding, and bindNewTopics writes topics into it by index.
     */
    View[] newTopicViews;

    private PagerAdapter pagerAdapter;
    /**
     * Index 0 must stay the ArticleListFragment and index 1 the TopicListFragment, because
     * bindDetail casts by these indexes and the adapter's titles follow the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Tag tag;
    /**
     * Holds the latest response. It stays null until the first successful load, which bindDetail
     * and onTopicStateChange check for.
     */
    private TagDetailBean detailBean;

    /**
     * The extra key must match the one onCreate reads back; without the tag the activity finishes
     * at once.
     */
    public static Intent newIntent(Context context, Tag tag) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("tag", tag);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        // Registration happens before the tag check, so an activity that finishes straight away
        // still reaches the unregister in onDestroy.
        EventBus.getDefault().register(this);

        tag = (Tag) getIntent().getSerializableExtra("tag");
        // With no tag there is nothing to load, so the activity closes before any view setup or
        // request.
        if (tag == null) {
            finish();
            return;
        }

        setupViews();
        // The first load shows the loading dialog; -1 is passed through unchanged as the request's
        // action argument.
        loadData(-1, true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle(tag.title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengHelper.onEventWithParams(this, "taglist_pageload", pageParams);
        CommonUtils.trackGrowingIO("taglist_pageload", pageParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupViews() {
        fragments.add(ArticleListFragment.newInstance(tag));
        fragments.add(TopicListFragment.newInstance(tag.tag_id));

        // The adapter reads the fragments list, so both fragments must be added before this line.
        pagerAdapter = new TagPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setViewPager(viewPager);

        newTopicViews = new View[]{newTopicView1, newTopicView2, newTopicView3};

        // Refresh stays disabled until the scroll listener below sees the sticky layout at scroll
        // position 0.
        refreshLayout.setEnabled(false);
        // Pull-to-refresh is only allowed while the sticky layout is scrolled to the top
        refreshLayout.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // While a refresh runs, the enabled state is left alone, so scrolling during a refresh
            // does not disable the layout that shows the spinner.
            if (!refreshLayout.isRefreshing()) {
                if (stickyLayout.getScrollY() > 0) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner shows progress here, so the load runs with showProgress false.
            refreshLayout.setRefreshing(true);
            loadData(-1, false);

            Map<String, String> params = StatisticsUtil.paramsOf("tag_title", tag.title);
            UmengHelper.onEventWithParams(this, "taglist_article_refresh", params);
            StatisticsUtil.trackEvent(this, "refresh", pageName, "taglist_article_refresh", params);
            CommonUtils.trackGrowingIO("taglist_article_refresh", params);
        });
    }

    /**
     * Requests the tag's detail with the tag id, 20 and the given action. On success the body
     * replaces detailBean and is bound; errors only show a toast, leaving the previous detailBean
     * on screen.
     */
    private void loadData(int action, boolean showProgress) {
        if (showProgress) {
            showLoadingDialog();
        }
        executeRequest(getService().getTagDetail(tag.tag_id, 20, action), new HttpCallback<TagDetailBean>() {
            @Override
            public void onSuccess(TagDetailBean responseBody) {
                detailBean = responseBody;
                bindDetail();
            }

            @Override
            public void onError(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onException(Throwable t) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
                // One finish handler serves both callers: it stops the swipe spinner if a refresh
                // started the load, and it dismisses the dialog that the first load opened.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Each successful load refreshes the header and both fragments. The article fragment receives
     * the article, topic and chosen-article lists, while the topic fragment reloads on its own.
     */
    private void bindDetail() {
        if (detailBean != null) {
            bindChosenTopics();
            bindNewTopics();

            ArticleListFragment articleListFragment = (ArticleListFragment) fragments.get(0);
            articleListFragment.refreshArticles(detailBean.tag_articles, detailBean.tag_topics, detailBean.chosen_articles);

            TopicListFragment topicListFragment = (TopicListFragment) fragments.get(1);
            topicListFragment.reloadTopics();
        }
    }

    private void bindChosenTopics() {
        // Both slots need a topic, so a list of zero or one hides the whole section; any topics
        // past the second are ignored.
        if (detailBean.chosen_topics != null && detailBean.chosen_topics.size() >= 2) {
            chosenTopicSection.setVisibility(View.VISIBLE);
            TagChosenTopic topic1 = detailBean.chosen_topics.get(0);
            TagChosenTopic topic2 = detailBean.chosen_topics.get(1);

            // Prefers the background image and falls back to the topic icon when bg_img_url is
            // null.
            CommonUtils.loadCroppedRoundedImage(this, topic1.bg_img_url != null ? topic1.bg_img_url : topic1.icon, chosenTextBg1);
            CommonUtils.loadCroppedRoundedImage(this, topic2.bg_img_url != null ? topic2.bg_img_url : topic2.icon, chosenTextBg2);
            String text1 = CommonUtils.getArticleSummary(topic1.latest_article);
            String text2 = CommonUtils.getArticleSummary(topic2.latest_article);
            // When the latest article gives a null summary, the topic title is shown instead.
            chosenText1.setText(text1 == null ? topic1.title : text1);
            chosenText2.setText(text2 == null ? topic2.title : text2);
            topicTitleTv1.setText(String.format(getResources().getString(R.string.pound_decorated_string), topic1.title));
            topicTitleTv2.setText(String.format(getResources().getString(R.string.pound_decorated_string), topic2.title));
            upperLeftIcon1.setVisibility(topic1.isGuidance() ? View.VISIBLE : View.GONE);
            upperLeftIcon2.setVisibility(topic2.isGuidance() ? View.VISIBLE : View.GONE);

            // The listeners capture this response's topics, so each reload replaces them with the
            // current pair.
            chosenTopicLeftRl.setOnClickListener(view -> onChosenTopicLeftClick(topic1, view));
            chosenTopicRightRl.setOnClickListener(view -> onChosenTopicRightClick(topic2, view));
        } else {
            chosenTopicSection.setVisibility(View.GONE);
        }
    }

    /**
     * Matches onChosenTopicLeftClick apart from the slot it serves; both open the topic with the
     * same source and log the same event.
     */
    final void onChosenTopicRightClick(TagChosenTopic topic, View view) {
        startActivity(TopicDetailActivity.newIntent(this, topic, "tagSelected"));

        Map<String, String> params = StatisticsUtil.paramsOf("topic_title", topic.title, "tag_title", tag.title);
        UmengHelper.onEventWithParams(this, "taglist_selected_click", params);
        StatisticsUtil.trackEvent(this, "click", pageName, "taglist_selected_click", params);
    }

    final void onChosenTopicLeftClick(TagChosenTopic topic, View view) {
        startActivity(TopicDetailActivity.newIntent(this, topic, "tagSelected"));

        Map<String, String> params = StatisticsUtil.paramsOf("topic_title", topic.title, "tag_title", tag.title);
        UmengHelper.onEventWithParams(this, "taglist_selected_click", params);
        StatisticsUtil.trackEvent(this, "click", pageName, "taglist_selected_click", params);
    }

    private void bindNewTopics() {
        if (detailBean.new_topics != null && detailBean.new_topics.size() > 0) {
            newTopicSection.setVisibility(View.VISIBLE);

            // The slots are hidden first so that slots left over from a longer earlier list do not
            // keep old topics. A list of only nulls leaves the section visible with every slot
            // hidden.
            hideNewTopicViews();
            // Fill the available views with the non-null topics in order
            int i = 0;
            // i walks the topics and j the slots, and the loop stops when either runs out. Null
            // entries are skipped without using a slot. For example, [A, null, B, C, D] puts A, B
            // and C in slots 1 to 3 and drops D, while [A] fills slot 1 and leaves slots 2 and 3
            // hidden.
            int j = 0;
            while (i < detailBean.new_topics.size() && j < newTopicViews.length) {
                if (detailBean.new_topics.get(i) != null) {
                    bindNewTopicView(newTopicViews[j++], detailBean.new_topics.get(i));
                }
                i++;
            }
        } else {
            newTopicSection.setVisibility(View.GONE);
        }
    }

    private void hideNewTopicViews() {
        for (View v : newTopicViews) {
            v.setVisibility(View.GONE);
        }
    }

    private void bindNewTopicView(View v, Topic topic) {
        // A null view or topic leaves the slot untouched, so it stays hidden after
        // hideNewTopicViews.
        if (v == null || topic == null) {
            return;
        }

        v.setVisibility(View.VISIBLE);
        ImageView ivTopic = (ImageView) v.findViewById(R.id.iv_topic);
        CommonUtils.loadAvatar(this, topic.icon, ivTopic);
        TextView tvTopicTitle = (TextView) v.findViewById(R.id.tv_topic_title);
        tvTopicTitle.setText(topic.title);
        TextView tvTopicUpdateTime = (TextView) v.findViewById(R.id.tv_topic_update_time);
        tvTopicUpdateTime.setText(topic.description);
        SubscribeButton btnTrace = (SubscribeButton) v.findViewById(R.id.view_trace_btn);
        btnTrace.bindTopic(topic);
        btnTrace.setOnButtonClickListener(t -> {
            // status is "0" when the topic reports traced at the moment the listener runs, and "1"
            // otherwise.
            Map<String, String> params = StatisticsUtil.paramsOf("topic_title", t.title, "tag_title", tag.title,
                    "status", t.isTraced() ? "0" : "1");
            UmengHelper.onEventWithParams(this, "taglist_new_subscribe_click", params);
            StatisticsUtil.trackEvent(this, "click", pageName, "taglist_new_subscribe_click", params);
        });

        // The topic is stored on the view tag so the shared onNewTopicClick handler can read it
        // back.
        v.setTag(topic);
        v.setOnClickListener(this::onNewTopicClick);
    }

    final void onNewTopicClick(View view) {
        Topic topic = (Topic) view.getTag();
        startActivity(TopicDetailActivity.newIntent(this, topic, "tagNew"));

        Map<String, String> params = StatisticsUtil.paramsOf("topic_title", topic.title, "tag_title", tag.title);
        UmengHelper.onEventWithParams(this, "taglist_new_click", params);
        StatisticsUtil.trackEvent(this, "click", pageName, "taglist_new_click", params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 reports the first tab title and any other position the second, matching
        // TagPagerAdapter's titles.
        Map<String, String> params = StatisticsUtil.paramsOf("tag_title", tag.title, "tab_title",
                position == 0 ? "全部文章" : "全部主题");
        UmengHelper.onEventWithParams(this, "taglist_tab_click", params);
        StatisticsUtil.trackEvent(this, "click", pageName, "taglist_tab_click", params);
    }

    /**
     * Serves the activity's fragments list by position; the titles array must line up with that
     * list.
     */
    public class TagPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private SparseArray<String> fragmentTags = new SparseArray<String>();
        /**
         * getPageTitle indexes this array directly, so each fragment added to the list needs a
         * title here too.
         */
        private String[] titles = new String[]{"全部文章", "全部主题"};

        public TagPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records, by position, the tag that the fragment manager gave each fragment it
            // instantiated. getFragment reads the list, not these tags.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                String tag = ((Fragment) obj).getTag();
                fragmentTags.put(position, tag);
            }
            return obj;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public Fragment getFragment(int position) {
            return fragments.get(position);
        }
    }

    // Copies the subscription state of a changed topic onto the matching new topic
    private void syncTracedState(Topic topic) {
        // There is nothing to sync before the first load or when the response has no new-topic
        // list.
        if (detailBean == null || detailBean.new_topics == null) {
            return;
        }

        // Topics are matched by topic_id and the loop stops at the first match, so only one entry
        // is updated; null entries are skipped.
        for (Topic t : detailBean.new_topics) {
            if (t != null && t.topic_id == topic.topic_id) {
                t.is_traced = topic.is_traced;
                break;
            }
        }
    }


    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        // Sets pageName and pageParams, which the analytics calls in this class report.
        pageName = "taglist";
        pageParams = StatisticsUtil.paramsOf("tag_title", tag.title);
    }

    /**
     * Any topic state event updates the matching new topic. The slots are then rebound so their
     * subscribe buttons show the new state; before the first response there is nothing to bind.
     */
    @Subscribe
    public void onTopicStateChange(TopicStateEvent event) {
        syncTracedState(event.topic);

        if (detailBean != null) {
            bindNewTopics();
        }
    }
}
