/*
 * Shows the tags passed in from the previous screen as a centered, horizontally paged list, with
 * one InitTopicFragment per tag and a sliding tab strip of tag titles, and then submits the user's
 * topic choices. onCreate reads the tag lists from intent extras before initViewPager builds the
 * titles and fragments in one shared index order, which TopicPagerAdapter reads. A tap on the
 * choose text leads to submitTopics. That method logs topic titles and sends the selected topic
 * ids of both tag lists. On success or error code 20 it sets the device flag, sends the
 * push-enabled ids and opens MainActivity with this screen's extras.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Tag;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.fragment.InitTopicFragment;
import com.dranevex.dongcaidi.ui.view.SlidingTabLayout;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.UmengHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitTopicActivity extends BaseActivity {

    @BindView(R.id.layout_sliding_tab)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.view_shadow)
    ImageView shadowView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_choose_topic)
    TextView chooseTopicTv;
    /**
     * Filled in initViewPager, so index i matches both fragments.get(i) and selectedTags.get(i).
     */
    private String[] titles;
    /**
     * The ViewPager's width as a fraction of screen width; for example, a 1080 px screen gives
     * (int)(1080 * 0.85) = 918 px.
     */
    private float widthRatio = 0.85f;
    private float scaleRatio = 0.9f;
    /**
     * The RecyclerView alpha of a page one full position from center; 0 fades it out completely at
     * that distance.
     */
    private float alphaRatio = 0.0f;
    private List<Fragment> fragments = new ArrayList<>();
    private List<Tag> selectedTags;
    private String source;
    private List<Tag> defaultTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_topic);

        source = getIntent().getStringExtra("source");
        // Both tag lists are unchecked casts of serializable extras; initViewPager iterates
        // selectedTags directly, so that extra must be present.
        selectedTags = (List<Tag>) getIntent().getSerializableExtra("init_tags_select");
        defaultTags = (List<Tag>) getIntent().getSerializableExtra("init_tags_default");
        bindListeners();
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengHelper.onEvent(this, "cold_boot_topics_pageload");
        CommonUtils.trackGrowingIO("cold_boot_topics_pageload", null);
    }

    /**
     * 初始化事件监听器
     */
    private void bindListeners() {
        chooseTopicTv.setOnClickListener(new InitTopicClickListener(this));

        // The shadow shows only while content is scrolled; a return to the very top (scrollY 0)
        // hides it again.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY == 0) {
                shadowView.setVisibility(View.GONE);
            } else {
                shadowView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Click entry for the choose text; it submits at once, with no check on how many topics are
     * selected.
     */
    final void onChooseClick(View v) {

        submitTopics();

    }

    private void initViewPager() {

        // 初始化页面
        titles = new String[selectedTags.size()];
        for (int i = 0; i < selectedTags.size(); i++) {
            Tag tag = selectedTags.get(i);
            titles[i] = tag.title;
            fragments.add(InitTopicFragment.newInstance(tag.chosen_topic, tag.topics));
        }

        viewPager.setAdapter(new TopicPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);

        // The cast assumes the ViewPager's parent is a LinearLayout; the narrowed width is then
        // centered by gravity.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = (int) (CommonUtils.getScreenWidth() * widthRatio);
        params.gravity = Gravity.CENTER;
        viewPager.setLayoutParams(params);
        // Keeps up to five pages on each side of the current one alive, beyond the ViewPager
        // default of one, so tag pages are not torn down while swiping.
        viewPager.setOffscreenPageLimit(5);
        // false keeps the normal drawing order; the transformer scales and fades each page by its
        // offset.
        viewPager.setPageTransformer(false, new ScaleFadePageTransformer());

        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Builds one comma-joined id string from the selected tags followed by the default tags and
     * sends it as a single request; the push id string is built in the same pass and sent only
     * after this request succeeds.
     */
    private void submitTopics() {
        trackNextClick();
        StringBuilder topicIds = new StringBuilder();
        StringBuilder pushTopicIds = new StringBuilder();
        // A copy, so adding defaultTags leaves selectedTags unchanged for the pager and
        // trackNextClick.
        List<Tag> topics = new ArrayList<>(selectedTags);
        topics.addAll(defaultTags);
        collectTopicIds(topicIds, pushTopicIds, topics);
        showLoadingDialog();
        executeRequest(getService().addTopic(topicIds.toString()), new HttpCallback<Object>(progressDialog) {

            @Override
            public void onSuccess(Object data) {
                // LaunchActivity reads this flag to open MainActivity instead of InitTagActivity
                // on later launches.
                AppPrefs.putBoolean("has_select_topics_for_device", true);
                uploadPushTopics(pushTopicIds.toString());

            }

            @Override
            public void onError(int code, String info) {
                // Error code 20 is handled like success. Any other error or exception leaves the
                // user on this page; an exception also shows the network failure toast.
                if (code == 20) {
                    AppPrefs.putBoolean("has_select_topics_for_device", true);
                    uploadPushTopics(pushTopicIds.toString());
                }
            }

            @Override
            public void onException(Throwable tr) {
                showToast(getString(R.string.network_connection_failure));
            }


            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Navigation is tied to onFinish rather than onSuccess. An empty string, for example when no
     * topic has push on, skips the request and navigates at once.
     */
    private void uploadPushTopics(String topicIds) {
        if (TextUtils.isEmpty(topicIds)) {
            goToMain();
            return;
        }

        executeRequest(getService().addPush(topicIds), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onException(Throwable tr) {
                showToast((CharSequence) getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
                goToMain();
            }
        });
    }

    /**
     * Forwards every extra this screen was started with on to MainActivity; finish() removes this
     * screen so Back does not return to topic selection.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Appends each non-null topic's id to topicIds when it is selected and to pushTopicIds when
     * push is on, so one topic can appear in both. Each tag's chosen_topic is checked after its
     * topics list, with no check for repeats. A null tag list leaves both builders unchanged.
     */
    private void collectTopicIds(StringBuilder topicIds, StringBuilder pushTopicIds, List<Tag> tags) {
        if (tags != null) {
            for (Tag tag : tags) {
                // A tag whose topics list is null is skipped entirely, including its chosen_topic.
                if (tag != null && tag.topics != null) {
                    for (Topic topic : tag.topics) {
                        if (topic != null) {
                            if (topic.isSelected()) {
                                topicIds.append(topic.topic_id).append(",");
                            }
                            if (topic.isPushOn()) {
                                pushTopicIds.append(topic.topic_id).append(",");
                            }
                        }
                    }
                    if (tag.chosen_topic != null) {
                        if (tag.chosen_topic.isSelected()) {
                            topicIds.append(tag.chosen_topic.topic_id).append(",");
                        }
                        if (tag.chosen_topic.isPushOn()) {
                            pushTopicIds.append(tag.chosen_topic.topic_id).append(",");
                        }
                    }
                }
            }
            // Removes the single trailing separator, for example "12,45," becomes "12,45"; an
            // empty builder stays empty.
            if (topicIds.toString().endsWith(",")) {
                topicIds.deleteCharAt(topicIds.length() - 1);
            }
            if (pushTopicIds.toString().endsWith(",")) {
                pushTopicIds.deleteCharAt(pushTopicIds.length() - 1);
            }
        }
    }

    /**
     * The count comes from fragments, so titles needs at least as many entries; initViewPager
     * ensures this by filling both in one loop.
     */
    private class TopicPagerAdapter extends FragmentPagerAdapter {


        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Position 0 is the current page, -1 is one page to the left and 1 is one page to the right.
     */
    private class ScaleFadePageTransformer implements ViewPager.PageTransformer {


        @Override
        public void transformPage(View view, float position) {
            final LinearLayout layoutTopTopic = (LinearLayout) view.findViewById(R.id.layout_top_topic);
            final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

            // Both branches give 1 at position 0 and scaleRatio at ±1; for example, position -0.5
            // gives 0.1 * -0.5 + 1 = 0.95, and position 1 gives -0.1 + 1 = 0.9.
            final float scale = (position < 0) ? (1 - scaleRatio) * position + 1 : (scaleRatio - 1) * position + 1;
            // Same shape with alphaRatio 0, so alpha is 1 - |position| inside ±1; for example, it
            // is 0.5 at position ±0.5.
            final float alpha = (position < 0) ? (1 - alphaRatio) * position + 1 : (alphaRatio - 1) * position + 1;

            // Pivoting on the edge nearest the current page shrinks a left page toward its right
            // edge and a right page toward its left edge, both centered vertically.
            if (position < 0) {
                layoutTopTopic.setPivotX(layoutTopTopic.getWidth());
                layoutTopTopic.setPivotY(layoutTopTopic.getHeight() / 2);
            } else {
                layoutTopTopic.setPivotX(0);
                layoutTopTopic.setPivotY(layoutTopTopic.getHeight() / 2);
            }

            layoutTopTopic.setScaleX(scale);
            layoutTopTopic.setScaleY(scale);
            // Only the topic list fades; the top topic layout is scaled but keeps full alpha.
            recyclerView.setAlpha(Math.abs(alpha));
        }
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        pageName = "cold_boot_topics";
    }

    /**
     * Reports the title of every non-null topic under the selected tags, joined by commas,
     * whatever its selection state; default tags are left out.
     */
    private void trackNextClick() {
        StringBuilder sb = new StringBuilder();
        if (selectedTags != null) {
            for (Tag tag : selectedTags) {
                if (tag != null && tag.topics != null) {
                    for (Topic topic : tag.topics) {
                        if (topic != null) {

                            sb.append(topic.title).append(",");

                        }
                    }
                }
            }
            if (sb.toString().endsWith(",")) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        Map<String, String> labelMap = new HashMap<>();
        labelMap.put("topic_title", sb.toString());
        CommonUtils.trackEvent(this, "cold_boot_topics", "cold_boot_topics_next", labelMap);

    }


}
