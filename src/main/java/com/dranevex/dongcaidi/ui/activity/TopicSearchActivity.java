/*
 * Runs a topic search screen that takes a DiscoverModel from the intent, flattens its groups into
 * one sorted topic list and resolves the model's recommended ids against that list. While the
 * search box is empty, the screen shows the saved search history and the recommended topics. Each
 * text change filters titles again and shows up to five matches. A search is submitted from the
 * keyboard search key, a history tag or the show-all footer; it opens SearchTopicResultActivity
 * with the matches and saves the keyword. Enter and exit animate the box width between the
 * caller's width and the full width, and EventBus topic events keep follow state in sync.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.DiscoverModel;
import com.dranevex.dongcaidi.bean.Group;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.ui.adapter.SearchTopicListAdapter;
import com.dranevex.dongcaidi.ui.view.FlowLayout;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.UserPrefs;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.JsonUtils;
import com.dranevex.dongcaidi.util.KeyboardPaddingHelper;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.TopicSorter;
import com.dranevex.dongcaidi.util.UmengHelper;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicSearchActivity extends BaseActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, SearchTopicListAdapter.OnTopicActionListener {

    @BindView(R.id.fl_top_search) public FrameLayout mFlTopSearch;
    @BindView(R.id.edit_search) public EditText mEditSearch;
    @BindView(R.id.iv_cancel_search_content) public ImageView mIvDeleteSearchContent;
    @BindView(R.id.tv_cancel) public TextView mTvCancel;
    @BindView(R.id.rl_search_content) public RelativeLayout mRlSearchContent;
    @BindView(R.id.linear_search_history) public LinearLayout mLinearSearchHistory;
    @BindView(R.id.iv_delete_history) public ImageView mIvDeleteHistory;
    @BindView(R.id.flow_search_history) public FlowLayout mFlHistory;
    @BindView(R.id.tv_recommend_title) public TextView mTvRecommendTitle;
    @BindView(R.id.recycler_view_topic) public RecyclerView mRecyclerTopic;
    @BindView(R.id.tv_no_search_result) public TextView mTvNoSearchResult;

    /**
     * Every topic from all groups, flattened and sorted; the match and recommendation lists hold
     * references taken from it.
     */
    private List<Topic> allTopics = new ArrayList<>();
    /**
     * Topics whose title contains the current keyword, in allTopics order; this whole list, not
     * just the shown rows, goes to the results screen.
     */
    private List<Topic> matchedTopics = new ArrayList<>();
    /**
     * Rows the adapter shows: either the recommended topics or the first five matches, refilled in
     * place before each notifyDataSetChanged.
     */
    private List<Topic> displayedTopics = new ArrayList<>();
    private List<Topic> recommendedTopics = new ArrayList<>();
    /**
     * Most recent keyword first, capped at five entries and mirrored to preferences as JSON.
     */
    private List<String> searchHistory = new ArrayList<>();
    /**
     * Holds the hint text and the recommended topic ids; it stays null when the intent carries no
     * model.
     */
    private DiscoverModel.SearchBean searchBean;

    private SearchTopicListAdapter searchTopicAdapter;
    /**
     * Usually the trimmed text of the box, but history tags and the keyboard fallback set it
     * directly without writing to the box, and onResume uses that difference to spot a finished
     * search.
     */
    private String searchKeyword;
    /**
     * Set once by startExitAnimation so that a second back press or cancel tap does not start the
     * exit animations again.
     */
    private boolean exiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);
        EventBus.getDefault().register(this);
        // collectTopics must run before buildRecommendedTopics, which resolves ids against
        // allTopics; without the extra, both lists stay empty and no hint is set.
        DiscoverModel allSearchTopics = (DiscoverModel) getIntent().getSerializableExtra("all_search_topics");
        if (allSearchTopics != null) {
            collectTopics(allSearchTopics.groups);
            searchBean = allSearchTopics.search;
            buildRecommendedTopics();
        }
        // initViews calls refreshResults, so the data above has to be ready first for the opening
        // screen to show history and recommendations.
        initViews();
        // Posted so the box has been laid out and getWidth returns its real width as the
        // animation's end value.
        mEditSearch.post(() -> startEnterAnimation());
        new KeyboardPaddingHelper(this, mRecyclerTopic);
    }

    private void initViews() {
        // The hint text is also the keyword used when search is pressed on an empty box.
        if (searchBean != null && !TextUtils.isEmpty(searchBean.text)) {
            mEditSearch.setHint(searchBean.text);
        }
        mTvCancel.setOnClickListener(this);
        mIvDeleteHistory.setOnClickListener(this);
        mIvDeleteSearchContent.setOnClickListener(this);
        mEditSearch.addTextChangedListener(new SearchTextWatcher());
        mEditSearch.setOnEditorActionListener(this);
        searchTopicAdapter = new SearchTopicListAdapter(this, displayedTopics, this);
        mRecyclerTopic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerTopic.setAdapter(searchTopicAdapter);
        // searchKeyword is still null here, so the first refresh takes the empty-keyword branch.
        refreshResults();
    }

    private void startEnterAnimation() {
        int endWidth = mEditSearch.getWidth();
        // Without the "search_width" extra, the start equals the end, so the box keeps its width
        // and only the content slide plays.
        int startWidth = getIntent().getIntExtra("search_width", endWidth);
        mTvCancel.setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofInt(mEditSearch, "width", startWidth, endWidth);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            // The window background turns opaque only after the box has widened; the cancel button
            // stays hidden until then, and the keyboard is requested once the box is full width.
            @Override public void onAnimationEnd(Animator animation) {
                try {
                    getWindow().getDecorView().setBackgroundColor(CommonUtils.getColor(TopicSearchActivity.this, R.color.color_F6F8F8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTvCancel.setVisibility(View.VISIBLE);
                mEditSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEditSearch, InputMethodManager.SHOW_IMPLICIT);
                }
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_slide_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        animator.start();
        mRlSearchContent.startAnimation(animation);
    }

    /**
     * Reverses the enter animation: the box shrinks back toward the caller's width while the
     * content slides down, and the activity finishes when the slide ends.
     */
    private void startExitAnimation() {
        if (exiting) {
            return;
        }
        exiting = true;

        try {
            // A transparent background lets the calling screen show through while the slide-out
            // runs.
            getWindow().getDecorView().setBackgroundColor(CommonUtils.getColor(this, android.R.color.transparent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int startWidth = mEditSearch.getWidth();
        // Same fallback as on enter: with no extra, the width does not change.
        int endWidth = getIntent().getIntExtra("search_width", startWidth);
        mTvCancel.setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofInt(mEditSearch, "width", startWidth, endWidth);
        animator.setDuration(300);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_slide_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {
                // Finishing with zero transitions keeps the system from playing its own animation
                // on top of the custom slide.
                finish();
                TopicSearchActivity.this.overridePendingTransition(0, 0);
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        // Keeps the content at its slid-out position until finish takes effect, so it does not
        // jump back into view.
        animation.setFillAfter(true);
        animator.start();
        mRlSearchContent.startAnimation(animation);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The keyboard is hidden before the exit so it does not stay over the shrinking
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
                }
                startExitAnimation();
                break;

            case R.id.iv_delete_history:
                clearSearchHistory();
                break;

            case R.id.iv_cancel_search_content:
                // Clearing the text fires SearchTextWatcher, which resets the list to history and
                // recommendations.
                mEditSearch.setText("");
                break;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // An empty box with a non-empty keyword means the last search came from a history tag or
        // the hint fallback, neither of which writes to the box; on return, the keyword is reset
        // and history is redrawn, now including the newly saved entry.
        if (TextUtils.isEmpty(mEditSearch.getText().toString()) && !TextUtils.isEmpty(searchKeyword)) {
            searchKeyword = "";
            matchedTopics.clear();
            loadSearchHistory();
        }
    }

    @Override
    public void onBackPressed() {
        startExitAnimation();
    }

    /**
     * Groups that are null or have no topics add nothing, and a null or empty group list leaves
     * allTopics empty.
     */
    private void collectTopics(List<Group> groups) {
        allTopics.clear();
        if (groups == null || groups.isEmpty()) {
            return;
        }

        for (Group group : groups) {
            if (group.topics != null && group.topics.size() > 0) {
                allTopics.addAll(group.topics);
            }
        }
        TopicSorter.sortTopics(allTopics);
    }

    // Resolves the recommended topic ids, caching every topic scanned so far by id.
    private void buildRecommendedTopics() {
        recommendedTopics.clear();
        if (allTopics.isEmpty() || searchBean == null) {
            return;
        }
        if (searchBean.topics != null) {
            SparseArray<Topic> sparseArray = new SparseArray<>();
            int index = 0;
            // On a cache miss, the scan resumes just after the last hit. With ids [7, 3] and
            // allTopics ordered [3, 5, 7], looking up 7 caches all three topics, adds 7 and sets
            // index to 3; 3 is then a cache hit. An id found nowhere is skipped and leaves index
            // unchanged, and a repeated id is added again from the cache.
            for (int i = 0; i < searchBean.topics.length; i++) {
                int topicId = searchBean.topics[i];
                Topic topic = sparseArray.get(topicId);
                if (topic == null) {
                    for (int j = index; j < allTopics.size(); j++) {
                        topic = allTopics.get(j);
                        sparseArray.put(topic.topic_id, topic);
                        if (topic.topic_id == topicId) {
                            recommendedTopics.add(topic);
                            index = j + 1;
                            break;
                        }
                    }
                } else {
                    recommendedTopics.add(sparseArray.get(topicId));
                }
            }
            // Recommendations end up in TopicSorter order, not in the order the ids were given.
            TopicSorter.sortTopics(recommendedTopics);
        }
    }

    /**
     * Rebuilds the list for the current keyword: an empty keyword shows history and
     * recommendations, and any other keyword hides history and shows at most five matches.
     */
    private void refreshResults() {
        mTvRecommendTitle.setVisibility(View.GONE);
        mTvNoSearchResult.setVisibility(View.GONE);
        searchTopicAdapter.setKeyword(searchKeyword);

        if (TextUtils.isEmpty(searchKeyword)) {
            matchedTopics.clear();
            mIvDeleteSearchContent.setVisibility(View.GONE);
            loadSearchHistory();
            showRecommendedTopics();
        } else {
            mIvDeleteSearchContent.setVisibility(View.VISIBLE);
            filterTopics(searchKeyword);
            hideSearchHistory();
            displayedTopics.clear();
            // With 8 matches, the rows hold the first 5 and the footer is set with true and 8;
            // with 0 matches, the no-result text shows over an empty list.
            if (matchedTopics.size() > 0) {
                if (matchedTopics.size() <= 5) {
                    displayedTopics.addAll(matchedTopics);
                } else {
                    displayedTopics.addAll(matchedTopics.subList(0, 5));
                }
            } else {
                mTvNoSearchResult.setVisibility(View.VISIBLE);
            }
        }
        // For an empty keyword, matchedTopics was just cleared, so the footer gets false and 0.
        searchTopicAdapter.setFooter(matchedTopics.size() > 5, matchedTopics.size());
        searchTopicAdapter.notifyDataSetChanged();
    }

    private void saveSearchHistory() {
        if (!TextUtils.isEmpty(searchKeyword)) {
            // Move to front: with history ["a", "b", "c"], searching "b" removes it and reinserts
            // it first, giving ["b", "a", "c"].
            int pos = searchHistory.indexOf(searchKeyword);
            if (pos > -1) {
                searchHistory.remove(pos);
            }
            searchHistory.add(0, searchKeyword);
            // Trims from the end, so only the five newest entries survive.
            while (searchHistory.size() > 5) {
                searchHistory.remove(5);
            }
            // Written under the same per-user key that loadSearchHistory reads and
            // clearSearchHistory removes.
            AppPrefs.setString(UserPrefs.userKey("search_history"), JsonUtils.toJson(searchHistory));
        }
    }

    private View.OnClickListener topicTagClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The tag holds the full keyword, not the shortened label; filterTopics runs first
            // because submitSearch sends matchedTopics as they stand.
            searchKeyword = (String) v.getTag();
            if (!TextUtils.isEmpty(searchKeyword)) {
                filterTopics(searchKeyword);
                submitSearch();
            }
        }
    };

    private void loadSearchHistory() {
        // Preferences are read only while the in-memory list is empty; after that, the list is
        // only redrawn.
        if (searchHistory.size() > 0) {
            showSearchHistory();
        } else {
            String historyJson = AppPrefs.getString(UserPrefs.userKey("search_history"));
            if (!TextUtils.isEmpty(historyJson)) {
                // The parsed JSON is cast without a check, and a null result adds nothing.
                List<String> history = (List<String>) JsonUtils.fromJson(historyJson, new TypeToken<List<String>>(){}.getType());
                if (history != null && history.size() > 0) {
                    searchHistory.addAll(history);
                }
                showSearchHistory();
            } else {
                hideSearchHistory();
            }
        }
    }

    private void showSearchHistory() {
        mLinearSearchHistory.setVisibility(View.VISIBLE);
        // Old tags are removed first so that repeated calls do not duplicate them.
        mFlHistory.removeAllViews();
        for (int i = 0; i < searchHistory.size(); i++) {
            String tagText = searchHistory.get(i);
            TextView tagView = createHistoryTag(tagText);
            mFlHistory.addView(tagView);
        }
    }

    private TextView createHistoryTag(String text) {
        TextView tagTextView = new TextView(this);
        tagTextView.setTag(text);
        ViewCompat.setBackground(tagTextView, ContextCompat.getDrawable(this, R.drawable.bg_search));
        int x = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        int y = getResources().getDimensionPixelOffset(R.dimen.dp_9);
        tagTextView.setPadding(x, y, x, y);
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagTextView.setTextColor(CommonUtils.getColor(this, R.color.color_909FA7));
        // Only the label is shortened: a 14-character keyword shows as its first 11 characters
        // plus "...", while the tag set above keeps the whole text for searching.
        if (!TextUtils.isEmpty(text) && text.length() > 11) {
            text = text.substring(0, 11) + "...";
        }
        tagTextView.setText(text);
        tagTextView.setOnClickListener(topicTagClickListener);
        return tagTextView;
    }

    private void showRecommendedTopics() {
        // Runs when the keyword is empty and replaces any earlier match rows.
        displayedTopics.clear();
        mTvRecommendTitle.setVisibility(View.VISIBLE);
        if (recommendedTopics.size() > 0) {
            displayedTopics.addAll(recommendedTopics);
        }
        searchTopicAdapter.notifyDataSetChanged();
    }

    private void hideSearchHistory() {
        mLinearSearchHistory.setVisibility(View.GONE);
    }

    private void clearSearchHistory() {
        // Clears memory and preferences together so loadSearchHistory cannot bring the entries
        // back later.
        searchHistory.clear();
        AppPrefs.remove(UserPrefs.userKey("search_history"));
        hideSearchHistory();
    }

    /**
     * Sends matchedTopics as they stand, so callers must already have run filterTopics for this
     * keyword; the show-all footer relies on the filtering done by the last refresh. The keyword
     * is saved to history only after the results screen is started.
     */
    private void submitSearch() {
        if (!TextUtils.isEmpty(searchKeyword)) {
            Map<String, String> params = new HashMap<>();
            params.put("query", searchKeyword);
            UmengHelper.onEventWithParams(this, "search_query_id", params);
            StatisticsUtil.trackEvent(this, "query_id", "search", "search_query_id", params);
            startActivity(SearchTopicResultActivity.createIntent(this, matchedTopics, searchKeyword));
            saveSearchHistory();
        }
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override public void afterTextChanged(Editable s) {
            // The text is trimmed, so a box holding only spaces counts as empty and shows history
            // again.
            searchKeyword = s.toString().trim();
            refreshResults();
        }
    }

    private void filterTopics(String keyword) {
        matchedTopics.clear();
        if (allTopics.isEmpty() || TextUtils.isEmpty(keyword)) {
            return;
        }

        for (Topic topic : allTopics) {
            // String.contains is case-sensitive, so a title "Java" does not match the keyword
            // "java".
            if (!TextUtils.isEmpty(topic.title) && topic.title.contains(keyword)) {
                matchedTopics.add(topic);
            }
        }
    }

    @Override public void onTopicClick(Topic topic) {
        startActivity(TopicDetailActivity.newIntent(this, topic));
        // An empty keyword means the tapped row came from the recommended list, which decides the
        // event name in trackSearchClick.
        trackSearchClick(topic);
    }

    @Override public void onSubscribeClick(Topic topic) {
        // Only an analytics event is sent here; the adapter is not refreshed.
        trackFollowClick(topic);
    }

    @Override public void onShowAllClick() {
        submitSearch();
    }

    @Subscribe
    public void onEvent(TopicStateEvent event) {
        if (allTopics.isEmpty()) {
            return;
        }

        // Copies follow state and subscriber count onto the matching topic in allTopics.
        // recommendedTopics holds the same objects, so it sees the change and is sorted again
        // below.
        for (Topic topic : allTopics) {
            if (topic.topic_id == event.topic.topic_id) {
                topic.is_traced = event.topic.is_traced;
                topic.subscription_num = event.topic.subscription_num;
                searchTopicAdapter.notifyDataSetChanged();
                break;
            }
        }
        TopicSorter.sortTopics(allTopics);
        TopicSorter.sortTopics(recommendedTopics);
    }

    private void trackSearchClick(Topic topic) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_title", topic.title);
        if (TextUtils.isEmpty(searchKeyword)) {
            UmengHelper.onEventWithParams(this, "search_recommend_click", params);
            StatisticsUtil.trackEvent(this, "click", "search", "search_recommend_click", params);
        } else {
            UmengHelper.onEventWithParams(this, "search_topic_click", params);
            StatisticsUtil.trackEvent(this, "click", "search", "search_topic_click", params);
        }
    }

    private void trackFollowClick(Topic topic) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_title", topic.title);
        UmengHelper.onEventWithParams(this, "search_follow_click", params);
        StatisticsUtil.trackEvent(this, "click", "search", "search_follow_click", params);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false so that their default handling still applies.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // An empty box falls back to the hint keyword. With no searchBean, the keyword stays
        // empty, submitSearch does nothing, and the action is still consumed.
        if (TextUtils.isEmpty(searchKeyword)) {
            if (searchBean != null) {
                searchKeyword = searchBean.text;
                filterTopics(searchKeyword);
            }
        }
        submitSearch();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so that events stop reaching the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        // Sets the inherited pageName after the base class's own resume work.
        pageName = "search";
    }

}
