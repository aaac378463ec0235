/*
 * Drives a scrolling feed of articles plus two kinds of extra content: a top recommend block with
 * an optional ad, and recommended topic groups. All three are kept in fields and handed together
 * to one TraceAdapter through setData. Pull-down refresh and becoming visible fetch articles newer
 * than the first one and prepend them. The adapter's load-more fetches articles older than the
 * last one and appends them. The needReload flag, set when the fragment is hidden or a topic
 * changes, turns the next refresh or load-more into a full reload. EventBus events and
 * like/collect callbacks change shared Article and Topic objects in place, then redraw the
 * adapter.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.ArticleFeed;
import com.dranevex.dongcaidi.bean.Group;
import com.dranevex.dongcaidi.bean.RecommendTopicGroup;
import com.dranevex.dongcaidi.bean.TopRecommendListBean;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.bean.TopicRecommendBean;
import com.dranevex.dongcaidi.core.BaseFragment;
import com.dranevex.dongcaidi.core.TopicActionHandler;
import com.dranevex.dongcaidi.event.ArticleChangedEvent;
import com.dranevex.dongcaidi.event.TopicChangedEvent;
import com.dranevex.dongcaidi.network.ApiCallback;
import com.dranevex.dongcaidi.ui.activity.TopicListActivity;
import com.dranevex.dongcaidi.ui.activity.WebActivity;
import com.dranevex.dongcaidi.ui.adapter.TraceAdapter;
import com.dranevex.dongcaidi.ui.decoration.SpaceItemDecoration;
import com.dranevex.dongcaidi.ui.listener.ArticleActionListener;
import com.dranevex.dongcaidi.ui.listener.OnTrackListener;
import com.dranevex.dongcaidi.util.ArticleNavigator;
import com.dranevex.dongcaidi.util.EventTracker;
import com.dranevex.dongcaidi.util.Logger;
import com.dranevex.dongcaidi.util.PageTracker;
import com.dranevex.dongcaidi.util.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ArticleActionListener so the adapter sends like, collect, topic and detail taps back
 * here. The fragment makes the network call and changes the model only after the call succeeds.
 */
public class TraceFragment extends BaseFragment implements ArticleActionListener {

    /**
     * TraceFragment_ViewBinding assigns these three fields directly, so they must stay
     * non-private.
     */
    @BindView(R.id.tv_refresh_message)
    public TextView mTvRefreshMessage;
    @BindView(R.id.view_srl)
    public SwipeRefreshLayout mRefreshView;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Created in initRecyclerView, so it is null until onViewCreated has run; findChildView checks
     * for that.
     */
    private TraceAdapter traceAdapter;
    /**
     * Kept newest first: refreshes insert at index 0 and load-more appends at the end. Element 0
     * is therefore the anchor for fetching newer articles, and the last element the anchor for
     * fetching older ones.
     */
    private List<Article> articles = new ArrayList<>();
    /**
     * Replaced as a whole only when a response carries a non-empty list; updateTopicState edits
     * the topics inside it.
     */
    private List<RecommendTopicGroup> recommendGroups = new ArrayList<>();
    /**
     * The last top recommend response with a non-empty list; null until the first such response
     * arrives.
     */
    private TopRecommendListBean topRecommend;
    /**
     * The recommend list of topRecommend, kept so onEvent(TopicChangedEvent) can update topics
     * inside type 2 entries.
     */
    private List<TopRecommendListBean.TopRecommendBean> topRecommends = new ArrayList<>();
    /**
     * Both animations are loaded on first use and then reused together with their listeners.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Set when the fragment is hidden or a topic changes, and cleared by any successful loadFeed,
     * even one with a null body.
     */
    private boolean needReload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so the @Subscribe methods can run at any point
        // in the fragment's life, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trace, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        // Pull-to-refresh re-enables load-more first. It then asks for articles newer than the
        // newest one, or for a full first page when the list is empty.
        mRefreshView.setOnRefreshListener(() -> {
            PageTracker.trackEvent(activity, "trace_pull_down_refresh");
            EventTracker.track(activity, "refresh", "trace", "trace_pull_down_refresh", null);
            traceAdapter.setLoadMoreEnd(false);
            Logger.debug("refresh trace page and enable load more");
            refreshFeed(articles.size() > 0 ? articles.get(0).article_id : INVALID_ARTICLE_ID);
        });
        // The first load shows the spinner, and INVALID_ARTICLE_ID makes it a full load that also
        // fetches the recommend groups.
        mRefreshView.setRefreshing(true);
        refreshFeed(INVALID_ARTICLE_ID);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        RecyclerViewHelper.setup(mRecyclerView);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10)));
        // Passes this fragment as the ArticleActionListener that receives the adapter's article
        // actions.
        traceAdapter = new TraceAdapter(activity, this, false, true);
        // Load-more is anchored on the oldest article's id, falling back to INVALID_ARTICLE_ID
        // when nothing is loaded yet.
        traceAdapter.setOnLoadMoreListener(() -> {
            PageTracker.trackEvent(activity, "trace_load_more");
            EventTracker.track(activity, "refresh", "trace", "trace_load_more", null);
            loadMore(articles.size() > 0 ? articles.get(articles.size() - 1).article_id : INVALID_ARTICLE_ID);
        });
        traceAdapter.setOnTrackListener(new OnTrackListener() {
            @Override
            public void onTrack(String label, Map<String, String> extra) {
                PageTracker.trackEvent(activity, label);
                EventTracker.track(activity, "click", "trace", label, extra);
            }
        });
        traceAdapter.setOnTopRecommendClickListener(itemClickListener);
        // The ad bean is read from the clicked view's tag. Its url is opened in WebActivity and
        // logged with the click.
        traceAdapter.setOnAdClickListener(view -> {
            TopRecommendListBean.AdBean ad = (TopRecommendListBean.AdBean) view.getTag();
            startActivity(WebActivity.newIntent(activity, ad.url));
            Map<String, String> extra = new HashMap<>();
            extra.put("广告链接", ad.url);
            PageTracker.trackEventWithParams(activity, "top_ads_click", extra);
            EventTracker.track(activity, "click", "trace", "top_ads_click", extra);
        });
        mRecyclerView.setAdapter(traceAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so page time is measured only while the fragment is
        // resumed.
        PageTracker.onPageStart(getString(R.string.string_trace));
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(getString(R.string.string_trace));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removes any pending hide message so hideRefreshMessage cannot run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Makes the banner visible and plays the show animation. When it ends, a hide message is
     * posted one second later, and the hide animation then sets the banner to GONE. The full
     * sequence is: show, wait one second, fade out, hide.
     */
    private void showRefreshMessage() {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(activity, R.anim.show_anim);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The 1000 ms delay is how long the banner stays fully shown before the
                    // fade-out starts.
                    handler.sendEmptyMessageDelayed(MSG_HIDE_REFRESH_MESSAGE, 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mTvRefreshMessage.setVisibility(View.VISIBLE);
        mTvRefreshMessage.startAnimation(showAnimation);
    }

    private void hideRefreshMessage() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.hide_anim);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility is set to GONE only after the fade finishes, so the animation
                    // stays visible to the end.
                    mTvRefreshMessage.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mTvRefreshMessage.startAnimation(hideAnimation);
    }

    /**
     * When shown, logs a refresh, shows the spinner and fetches newer articles (a full feed if the
     * list is empty or needReload is set). When hidden, it only sets needReload so the next
     * refresh reloads everything.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        if (visibility) {
            PageTracker.trackEvent(activity, "trace_click_refresh");
            EventTracker.track(activity, "refresh", "trace", "trace_click_refresh", null);
            mRecyclerView.c(0);
            mRefreshView.setRefreshing(true);
            refreshFeed(articles.size() > 0 ? articles.get(0).article_id : INVALID_ARTICLE_ID);
        } else {
            needReload = true;
        }
    }

    private Handler handler = new Handler(message -> {
        // Returns true only for MSG_HIDE_REFRESH_MESSAGE. For any other message it returns false,
        // which lets the Handler fall back to its own handleMessage.
        boolean result = true;
        switch (message.what) {
            case MSG_HIDE_REFRESH_MESSAGE:
                hideRefreshMessage();
                break;
            default:
                result = false;
                break;
        }
        return result;
    });

    // After a topic state change the whole feed is reloaded from scratch.
    private void refreshFeed(int articleId) {
        // Top recommends are fetched on every call, but recommend groups only on a full load. For
        // example, with newest article id 500 and needReload false, this calls loadFeed(500) and
        // keeps the existing groups. Each response calls setData on its own, so the adapter is
        // redrawn as each result arrives.
        if (needReload) {
            loadTopRecommends();
            loadFeed(INVALID_ARTICLE_ID);
            loadRecommendGroups();
        } else {
            loadTopRecommends();
            loadFeed(articleId);
            if (articleId == INVALID_ARTICLE_ID) loadRecommendGroups();
        }
    }

    private void loadFeed(int articleId) {
        // Asks for up to 20 articles newer than articleId; INVALID_ARTICLE_ID asks for the first
        // page.
        request(getApi().getNewerTraceArticles(articleId, 20, 0),
                new ApiCallback<ArticleFeed>(activity) {
                    @Override
                    public void onSuccess(ArticleFeed response) {
                        needReload = false;
                        if (response == null) return;
                        traceAdapter.setTopics(response.topics);
                        // A full load empties the list first. An incremental load puts the new
                        // articles ahead of the existing ones in the response's own order, e.g.
                        // [502,501] on top of [500,499] gives [502,501,500,499].
                        if (articleId == INVALID_ARTICLE_ID) articles.clear();
                        if (response.articles != null && !response.articles.isEmpty())
                            articles.addAll(0, response.articles);
                        // A first page with fewer than 20 articles means nothing older exists. For
                        // example, 12 articles turns load-more off, and a full page turns it on
                        // again. Incremental refreshes leave the flag untouched.
                        if (articleId == INVALID_ARTICLE_ID)
                            traceAdapter.setLoadMoreEnd(articles.size() < 20);
                        traceAdapter.setData(articles, recommendGroups, topRecommend);
                        // After each successful load, a host activity that implements
                        // OnArticleSelectedListener gets the first article, or null when the list
                        // is empty.
                        if (TraceFragment.this.activity instanceof OnArticleSelectedListener) {
                            if (articles.size() > 0)
                                ((OnArticleSelectedListener) TraceFragment.this.activity).onArticleSelected(articles.get(0));
                            else
                                ((OnArticleSelectedListener) TraceFragment.this.activity).onArticleSelected(null);
                        }
                        // The banner appears only for incremental refreshes. It shows the
                        // update_num count through the template when it is above zero, and the
                        // no-newer-data text otherwise.
                        if (articleId != INVALID_ARTICLE_ID) {
                            if (response.update_num > 0)
                                mTvRefreshMessage.setText(String.format(getString(R.string.trace_refresh_templete), response.update_num));
                            else
                                mTvRefreshMessage.setText(getString(R.string.trace_no_newer_data));
                            showRefreshMessage();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Server-side failures show the message from the server; transport errors
                        // below show a generic network message instead.
                        TraceFragment.this.activity.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TraceFragment.this.activity.showToast(getString(R.string.network_connection_failure));
                    }

                    @Override
                    public void onComplete() {
                        // Stops the pull spinner and clears the adapter's loading state once this
                        // request reports completion.
                        mRefreshView.setRefreshing(false);
                        traceAdapter.loadMoreComplete();
                    }
                });
    }

    /**
     * With needReload set, a load-more request becomes a full reload from the top instead of
     * appending to a list that is about to be replaced.
     */
    private void loadMore(int articleId) {
        if (needReload) {
            mRecyclerView.c(0);
            mRefreshView.setRefreshing(true);
            refreshFeed(INVALID_ARTICLE_ID);
        } else
            loadArticlePage(articleId);
    }

    private void loadArticlePage(int articleId) {
        // Asks for up to 20 articles older than articleId and appends them. A page of 20 keeps
        // load-more on; 7 are appended and load-more ends; an empty page ends it without
        // appending.
        request(getApi().getOlderTraceArticles(articleId, 20, 0),
                new ApiCallback<ArticleFeed>(activity) {
                    @Override
                    public void onSuccess(ArticleFeed response) {
                        if (response == null) return;
                        traceAdapter.setTopics(response.topics);
                        if (response.articles != null && !response.articles.isEmpty()) {
                            articles.addAll(response.articles);
                            if (response.articles.size() < 20) traceAdapter.setLoadMoreEnd(true);
                        } else
                            traceAdapter.setLoadMoreEnd(true);
                        // setData runs even for an empty page, so the adapter is redrawn with the
                        // new end-of-list state.
                        traceAdapter.setData(articles, recommendGroups, topRecommend);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        TraceFragment.this.activity.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TraceFragment.this.activity.showToast(getString(R.string.network_connection_failure));
                    }

                    @Override
                    public void onComplete() {
                        traceAdapter.loadMoreComplete();
                    }
                });
    }

    /**
     * The clicked view's tag holds the recommend bean. Type 1 opens a single topic, type 2 opens a
     * topic list built from the bean's title and topics, and type 3 opens its url. A null tag or
     * any other type does nothing.
     */
    private View.OnClickListener itemClickListener = view -> {
        TopRecommendListBean.TopRecommendBean bean = (TopRecommendListBean.TopRecommendBean) view.getTag();
        if (bean != null) {
            if (bean.type == 1) {
                ArticleNavigator.openTopic(bean.topic_id, activity, "top_recommend");
            } else if (bean.type == 2) {
                startActivity(TopicListActivity.buildIntent(activity, new Group(bean.title, bean.topics), null, "top_recommend"));
            } else if (bean.type == 3) {
                startActivity(WebActivity.newIntent(activity, bean.url));
            }
        }
    };

    private void loadRecommendGroups() {
        request(getApi().getRecommendTopicGroups(),
                new ApiCallback<TopicRecommendBean>(activity) {
                    @Override
                    public void onSuccess(TopicRecommendBean response) {
                        // A null body, or a missing or empty group list, leaves the previous
                        // groups in place.
                        if (response == null) return;
                        if (response.recommend_groups != null && !response.recommend_groups.isEmpty()) {
                            recommendGroups.clear();
                            recommendGroups.addAll(response.recommend_groups);
                            traceAdapter.setData(articles, recommendGroups, topRecommend);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        TraceFragment.this.activity.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TraceFragment.this.activity.showToast(getString(R.string.network_connection_failure));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Makes sure top_ads_show is logged at most once per fragment instance, even though top
     * recommends are fetched again on every refresh.
     */
    private boolean adExposed;

    private void loadTopRecommends() {
        request(getApi().getTopRecommends(),
                new ApiCallback<TopRecommendListBean>(activity) {
                    @Override
                    public void onSuccess(TopRecommendListBean response) {
                        // A null body, or a missing or empty recommend list, keeps the previous
                        // topRecommend and topRecommends.
                        if (response == null) return;
                        if (response.recommends != null && !response.recommends.isEmpty()) {
                            topRecommend = response;
                            topRecommends = response.recommends;
                            traceAdapter.setData(articles, recommendGroups, topRecommend);
                            if (!adExposed && topRecommend.ad != null) {
                                adExposed = true;
                                Map<String, String> extra = new HashMap<>();
                                extra.put("广告链接", topRecommend.ad.url);
                                PageTracker.trackEventWithParams(TraceFragment.this.activity, "top_ads_show", extra);
                                EventTracker.track(TraceFragment.this.activity, "show", "page", "top_ads_show", extra);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        TraceFragment.this.activity.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TraceFragment.this.activity.showToast(getString(R.string.network_connection_failure));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void likeArticle(Article article) {
        // The local like state changes only after the server call succeeds. refreshItems then
        // redraws the shared Article objects.
        request(getApi().like(article.article_id),
                new ApiCallback<Object>(activity) {
                    @Override
                    public void onSuccess(Object response) {
                        article.is_liked = 1;
                        article.like_num++;
                        traceAdapter.refreshItems();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        TraceFragment.this.activity.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TraceFragment.this.activity.showToast(getString(R.string.network_connection_failure));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void unlikeArticle(Article article) {
        // Mirrors likeArticle: on success it clears is_liked and lowers like_num by one.
        request(getApi().unlike(article.article_id),
                new ApiCallback<Object>(activity) {
                    @Override
                    public void onSuccess(Object response) {
                        article.is_liked = 0;
                        article.like_num--;
                        traceAdapter.refreshItems();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        TraceFragment.this.activity.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TraceFragment.this.activity.showToast(getString(R.string.network_connection_failure));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void collectArticle(Article article) {
        // On success only is_collect changes; collecting has no count field to update.
        request(getApi().collect(article.article_id),
                new ApiCallback<Object>(activity) {
                    @Override
                    public void onSuccess(Object response) {
                        article.is_collect = 1;
                        traceAdapter.refreshItems();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        TraceFragment.this.activity.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TraceFragment.this.activity.showToast(getString(R.string.network_connection_failure));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void uncollectArticle(Article article) {
        // Mirrors collectArticle, clearing is_collect on success.
        request(getApi().uncollect(article.article_id),
                new ApiCallback<Object>(activity) {
                    @Override
                    public void onSuccess(Object response) {
                        article.is_collect = 0;
                        traceAdapter.refreshItems();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        TraceFragment.this.activity.showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TraceFragment.this.activity.showToast(getString(R.string.network_connection_failure));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void openTopic(Article article, Topic topic) {
        // Does nothing unless the host activity implements TopicActionHandler.
        if (activity instanceof TopicActionHandler)
            ((TopicActionHandler) activity).onTopicClick(article, topic);
    }

    @Override
    public void openArticleDetail(Article article, Topic topic) {
        // A null article is ignored. ArticleNavigator.openArticle receives a fallback that opens
        // the detail page by id, and when that fallback runs is decided there. The click is logged
        // with the id as a string.
        if (article != null) {
            ArticleNavigator.openArticle(activity, article, topic, () -> ArticleNavigator.openArticleDetail(article.article_id, activity));

            Map<String, String> extra = new HashMap<>();
            extra.put("article_id", article.article_id + "");
            PageTracker.trackEventWithParams(activity, "trace_click_article_detail", extra);
            EventTracker.track(activity, "click", "trace", "trace_click_article_detail", extra);
        }
    }

    /**
     * Host activities that implement this receive the first article after each successful
     * loadFeed, or null when the list is empty.
     */
    public interface OnArticleSelectedListener {
        void onArticleSelected(Article article);
    }

    @Subscribe
    public void onEvent(TopicChangedEvent event) {
        for (TopRecommendListBean.TopRecommendBean bean : topRecommends) {
            if (bean.type == 2) {
                for (Topic t : bean.topics) {
                    if (t.topic_id == event.topic.topic_id) {
                        t.is_traced = event.topic.is_traced;
                        t.subscription_num = event.topic.subscription_num;
                    }
                }
            }
        }
        needReload = true;
        traceAdapter.setLoadMoreEnd(false);
        Logger.debug("topic state changed, refresh trace info and set view load more enable");
        updateTopicState(event.topic);
    }

    @Subscribe
    public void onEvent(ArticleChangedEvent event) {
        for (Article article : articles) {
            if (article.article_id == event.article.article_id) {
                article.is_liked = event.article.is_liked;
                article.like_num = event.article.like_num;
                article.is_collect = event.article.is_collect;
                traceAdapter.refreshItems();
                break;
            }
        }
    }

    /**
     * A null topic is ignored and groups with no topic list are skipped. Only the first matching
     * topic across all groups is updated and redrawn; later duplicates keep their old state.
     */
    private void updateTopicState(Topic topic) {
        if (topic == null) return;
        for (RecommendTopicGroup g : recommendGroups) {
            if (g.topics == null) continue;
            for (Topic t : g.topics) {
                if (t.topic_id == topic.topic_id) {
                    t.is_traced = topic.is_traced;
                    t.subscription_num = topic.subscription_num;
                    traceAdapter.setData(articles, recommendGroups, topRecommend);
                    return;
                }
            }
        }
    }

    @Override
    public void onRefreshRequested() {
        super.onRefreshRequested();
        refreshFeed(INVALID_ARTICLE_ID);
    }

    @Override
    public View findChildView(int index) {
        // Once the adapter exists, returns the child at index from the adapter's header view;
        // before that it uses the base implementation.
        return traceAdapter != null ? traceAdapter.getHeaderView().getChildAt(index) : super.findChildView(index);
    }

    /**
     * The only message what-value handled by handler, posted from the show animation's end.
     */
    private static final int MSG_HIDE_REFRESH_MESSAGE = 0x001;

    /**
     * Marks "no anchor article": passed to the API for a first page, and checked to choose between
     * a full and an incremental load.
     */
    private static final int INVALID_ARTICLE_ID = -1;

}
