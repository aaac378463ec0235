/*
 * Shows one topic card with its title, subscriber count, up to three article previews and a follow
 * toggle, with a list of further topics below it. newInstance packs the chosen topic and the topic
 * list into the arguments, and onCreate reads them back. onViewCreated then fills the bound views
 * through bindData and builds the list through initRecyclerView. The toggle changes
 * chosenTopic.is_selected in place, and updateTraceButton redraws the button from that field
 * alone, so the button follows the topic's state.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.ChosenTopic;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseFragment;
import com.dranevex.dongcaidi.ui.adapter.TopicAdapter;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;

import java.io.Serializable;
import java.util.List;

public class InitTopicFragment extends BaseFragment {
    @BindView(R.id.tv_topic_title)
    TextView topicTitleTv;
    @BindView(R.id.tv_subscribe_num)
    TextView subscribeNumTv;

    @BindView(R.id.tv_feed_content_1)
    TextView feedContentTv1;
    @BindView(R.id.ll_content_1)
    LinearLayout content1;

    @BindView(R.id.tv_feed_content_2)
    TextView feedContentTv2;
    @BindView(R.id.ll_content_2)
    LinearLayout content2;

    @BindView(R.id.tv_feed_content_3)
    TextView feedContentTv3;
    @BindView(R.id.ll_content_3)
    LinearLayout content3;


    @BindView(R.id.linear_trace)
    LinearLayout traceLinear;
    @BindView(R.id.tv_trace)
    TextView traceBtnTv;
    @BindView(R.id.iv_trace)
    ImageView traceBtnIv;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Read from the arguments in onCreate; bindData, onTraceClicked and updateTraceButton all
     * dereference it without a null check.
     */
    private ChosenTopic chosenTopic;
    /**
     * Passed unchanged to TopicAdapter; the cast in onCreate relies on the list given to
     * newInstance having been stored as a Serializable.
     */
    private List<Topic> topics;
    private TopicAdapter adapter;

    /**
     * The topics go in the arguments, which onCreate reads back, so that a fragment the system
     * creates again after a rotation or a restore has them too. chosenTopic must be non-null,
     * because bindData dereferences it unconditionally.
     */
    public static InitTopicFragment newInstance(ChosenTopic topic, List<Topic> topics) {
        InitTopicFragment fragment = new InitTopicFragment();
        Bundle args = new Bundle();
        args.putSerializable("chosen_topic", topic);
        args.putSerializable("topics", (Serializable) topics);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used directly, so the fragment must have been created through
        // newInstance; one built with the bare constructor has no arguments to read.
        chosenTopic = (ChosenTopic) getArguments().getSerializable("chosen_topic");
        topics = (List<Topic>) getArguments().getSerializable("topics");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_init_topic, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
        initRecyclerView();
    }

    private void bindData() {
        // The title is inserted into a format string resource, and fake bold draws it bold without
        // needing a bold typeface.
        topicTitleTv.setText(String.format(getString(R.string.pound_decorated_string), chosenTopic.title));
        topicTitleTv.getPaint().setFakeBoldText(true);
        subscribeNumTv.setText(String.format(getString(R.string.string_subscribe_num), chosenTopic.subscription_num));

        // Slot i of both arrays belongs to the same preview row, so setting text i and showing row
        // i always stay paired.
        TextView[] feedTvs = new TextView[]{feedContentTv1, feedContentTv2, feedContentTv3};
        LinearLayout[] llContents = new LinearLayout[]{content1, content2, content3};
        int index = 0;
        // Each usable article fills the next free slot, and an article with neither a title nor
        // content text is skipped without taking one. For example, with articles [titled, empty,
        // content-only, titled], slots 0, 1 and 2 get the first, third and fourth.
        if (chosenTopic.top_articles != null) {
            for (Article article : chosenTopic.top_articles) {
                String feedContent;
                if (!TextUtils.isEmpty(article.title)) {
                    feedContent = article.title;
                } else {
                    if (TextUtils.isEmpty(article.content.content)) {
                        continue;
                    }
                    // The content is HTML, so it is reduced to plain text, and each run of line
                    // breaks ("\n" or "\r\n") becomes one space so the preview reads as a single
                    // line: "a\n\nb" becomes "a b".
                    feedContent = Html.fromHtml(article.content.content).toString().replaceAll("(\r?\n)+", " ");
                }

                feedTvs[index].setText(feedContent);
                llContents[index].setVisibility(View.VISIBLE);
                index++;
                // The check comes after the increment, so the loop stops once three slots are
                // filled and index is never used as 3. Rows that get no article keep the
                // visibility the layout gives them.
                if (index >= 3) {
                    break;
                }
            }
        }

        traceLinear.setOnClickListener(this::onTraceClicked);

        // Draws the button for the state the topic arrives with, before any click.
        updateTraceButton();
    }

    void onTraceClicked(View view) {
        // Flips the selection, then redraws, then reports; the event's "status" is the state after
        // the flip, "1" when the topic is now selected.
        if (!chosenTopic.isSelected()) {
            chosenTopic.is_selected = Topic.STATE_SELECTED;
        } else {
            chosenTopic.is_selected = Topic.STATE_NOT_SELECTED;
        }
        updateTraceButton();

        CommonUtils.trackEvent(host, "cold_boot_topics", "cold_boot_topics_subscribe",
                StatisticsUtil.paramsOf("topic_title", chosenTopic.title,
                        "status", chosenTopic.isSelected() ? "1" : "0"));
    }

    /**
     * There are two visual states keyed only on chosenTopic.isSelected(); background, icon, text
     * colour and label change together.
     */
    private void updateTraceButton() {
        if (!chosenTopic.isSelected()) {
            ViewCompat.setBackground(traceLinear,
                    ContextCompat.getDrawable(host, R.drawable.shape_button_trace_bg));
            traceBtnIv.setImageResource(R.drawable.trace_s);
            traceBtnTv.setTextColor(CommonUtils.getColor(host, R.color.color_ct1));
            traceBtnTv.setText(R.string.string_trace);
        } else {
            ViewCompat.setBackground(traceLinear,
                    ContextCompat.getDrawable(host, R.drawable.shape_button_traced_bg));
            traceBtnIv.setImageResource(R.drawable.traced_s);
            traceBtnTv.setTextColor(CommonUtils.getColor(host, R.color.color_ct2));
            traceBtnTv.setText(R.string.string_traced);
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        adapter = new TopicAdapter(host, topics);
        // Turned off so that the list does not join its parent's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }
}
