/*
 * Drives the subscription ("trace") tab feed. When the view is created it builds two presenters,
 * sets up the RecyclerView, and starts the feed, top-recommend, hot-recommend and guide loads.
 * Presenter results come back through the show* callbacks, which update articles, topRecommend and
 * hotRecommend; bindAdapterData then pushes all three to the adapter together. Pull-to-refresh and
 * tab reselection ask for articles newer than the first shown id, while load-more pages from the
 * last id. skipNextRefresh, set when the tab is hidden, turns the next request into a full reload
 * from -1. Like and collect results, plus EventBus events raised elsewhere, change the held
 * Article and guide objects in place.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.ArticleFeed;
import com.dranevex.dongcaidi.bean.GuideBean;
import com.dranevex.dongcaidi.bean.GuideTopic;
import com.dranevex.dongcaidi.bean.HotRecommendBean;
import com.dranevex.dongcaidi.bean.TopRecommendBean;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.ShareLoginActivity;
import com.dranevex.dongcaidi.core.TabFragment;
import com.dranevex.dongcaidi.model.ArticleStateEvent;
import com.dranevex.dongcaidi.model.TopicStateEvent;
import com.dranevex.dongcaidi.presenter.ArticleActionPresenter;
import com.dranevex.dongcaidi.presenter.HomePresenter;
import com.dranevex.dongcaidi.contract.ArticleContract;
import com.dranevex.dongcaidi.ui.adapter.HomeFeedAdapter;
import com.dranevex.dongcaidi.ui.activity.GuideDetailActivity;
import com.dranevex.dongcaidi.ui.callback.ArticleActionListener;
import com.dranevex.dongcaidi.ui.callback.SimpleCallback;
import com.dranevex.dongcaidi.ui.decoration.SpaceItemDecoration;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DialogUtils;
import com.dranevex.dongcaidi.util.RecyclerViewUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SubscriptionFragment extends TabFragment implements ArticleContract.ArticleActionView, ArticleContract.HomeView,
        HomeFeedAdapter.OnChangeListener, ArticleActionListener {

    @BindView(R.id.guide_point)
    public ImageView guidePoint;
    @BindView(R.id.tv_refresh_message)
    public TextView mTvRefreshMessage;
    @BindView(R.id.view_srl)
    public SwipeRefreshLayout mRefreshView;// 订阅的下拉刷新View
    @BindView(R.id.subscribe_recyclerView)
    public RecyclerView mRecyclerView;//订阅的RecyclerView
    private HomeFeedAdapter adapter;//首页信息流adapter
    /**
     * Implemented by a host activity that wants the top article after each refresh.
     * showArticleFeedAt passes articles.get(0), or null when the list is empty.
     */
    public interface FirstArticleListener {
        void onFirstArticle(Article article);
    }

    private HomePresenter feedPresenter;//首页信息流Presenter
    private ArticleActionPresenter articleActionPresenter;//喜欢、收藏文章Presenter
    private List<Article> articles = new ArrayList<>();//文章数据
    private TopRecommendBean topRecommend;//推荐订阅的专题
    private HotRecommendBean hotRecommend;//热门专题推荐
    private GuideBean guide;//新手引导
    /**
     * Set when the tab is hidden and cleared by every showArticleFeedAt call. While it is true,
     * refreshFeed requests from -1, and load-more becomes a full refresh instead of paging.
     */
    private boolean skipNextRefresh;//是否忽略下一次刷新

    @OnClick(R.id.guide_layout)
    void showGuideDetail() {//新手引导界面显示
        // Marks every guide topic as no longer new and saves the guide under old_guide, which
        // updateGuidePoint later compares against. The red point is hidden even when no guide has
        // loaded yet.
        if (guide != null) {
            CommonUtils.trackEvent(host, "trace", "trace_guide_click", null);
            GuideDetailActivity.start(host, guide);
            for (GuideTopic topic : guide.topics) {
                topic.isNew = false;
            }
            AppPrefs.putObject("old_guide", guide);
        }
        guidePoint.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so both onEvent handlers receive events for the
        // whole life of the fragment.
        EventBus.getDefault().register(this);
        tag = "trace";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trace, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化首页Presenter
        feedPresenter = new HomePresenter(requestManager);
        feedPresenter.attachView(this);
        //初始化喜欢、收藏Presenter
        articleActionPresenter = new ArticleActionPresenter(requestManager);
        articleActionPresenter.attachView(this);
        //配置RecyclerView
        setupRecyclerView();

        //设置刷新环的监听
        mRefreshView.setOnRefreshListener(() -> {
            UmengHelper.onEvent(host, "trace_pull_down_refresh");
            StatisticsUtil.trackEvent(host, "refresh", "trace", "trace_pull_down_refresh", null);
            CommonUtils.trackGrowingIO("trace_pull_down_refresh", null);
            adapter.setNoMore(false);
            refreshFeed(getFirstArticleId());
        });
        // The spinner is shown before the first -1 request, and hideLoading turns it off when the
        // presenter answers.
        mRefreshView.setRefreshing(true);
        refreshFeed(-1);
        loadTopRecommend();
        loadHotRecommend();
        feedPresenter.loadGuide();
    }

    /**
     * 配置RecyclerView
     */
    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.VERTICAL, false));
        // Clearing first leaves exactly one 10dp spacing decoration if this setup runs again on
        // the same RecyclerView.
        RecyclerViewUtils.clearItemDecorations(mRecyclerView);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10)));
        adapter = new HomeFeedAdapter(host, this);
        adapter.setChangeListener(this);
        // Pages from the last article's id, but loadMoreFeed may turn this into a full refresh
        // after the tab was hidden.
        adapter.setLoadMoreListener((SimpleCallback) () -> {//上拉加载更多的监听
            UmengHelper.onEvent(host, "trace_load_more");//首页加载更多
            StatisticsUtil.trackEvent(host, "refresh", "trace", "trace_load_more", null);//首页加载更多
            CommonUtils.trackGrowingIO("trace_load_more", null);
            loadMoreFeed(getLastArticleId());
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Returns -1 for an empty list, the same value that refreshFeed and onReload pass for a full
     * reload.
     */
    private int getFirstArticleId() {
        return articles.size() > 0 ? articles.get(0).article_id : -1;
    }

    private int getLastArticleId() {
        return articles.size() > 0 ? articles.get(articles.size() - 1).article_id : -1;
    }

    //新手引导界面的显示
    private void updateGuidePoint(GuideBean newBean) {
        // Compares the new guide with the copy saved by showGuideDetail. The point stays visible
        // until CommonUtils.containsAllTopics accepts the saved guide against the new one.
        GuideBean oldBean = AppPrefs.getObject("old_guide", GuideBean.class);
        if (CommonUtils.containsAllTopics(oldBean, newBean)) {
            guidePoint.setVisibility(View.GONE);
        } else {
            guidePoint.setVisibility(View.VISIBLE);
        }
    }

    //绑定数据
    private void bindAdapterData() {
        // Always sends all three data sets together, so any callback that changes one of them
        // needs only this call.
        adapter.updateData(articles, topRecommend, hotRecommend);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengHelper.onPageStart(getString(R.string.string_trace));
        // The merge-topic guide dialog appears only for a logged-in user, while the preference
        // flag is set and this tab is the selected one.
        if (App.getInstance().isLoggedIn() && AppPrefs.getBoolean("show_merge_topic_guide") && isTabSelected()) {
            DialogUtils.showMergeTopicGuide(host);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengHelper.onPageEnd(getString(R.string.string_trace));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removes any queued hide message posted by showRefreshMessage, so it is not delivered
        // after destruction.
        messageHandler.removeCallbacksAndMessages(null);
        articleActionPresenter.detachView();
        feedPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onChange() {
        // When the adapter reports a change, only the top recommendation is reloaded; its result
        // arrives in showTopRecommend.
        loadTopRecommend();
    }
    //显示必须订阅的专题
    @Override
    public void showTopRecommend(TopRecommendBean bean) {
        topRecommend = bean;
        // When the result sets refresh_tags, the host is cast to MainActivity and asked to refetch
        // topic tags before the adapter is rebound.
        if (topRecommend.refresh_tags) {
            ((MainActivity) host).fetchTopicTags();
        }
        bindAdapterData();
    }
     //显示热门专题
    @Override
    public void showHotRecommend(HotRecommendBean bean) {
        hotRecommend = bean;
        bindAdapterData();
    }
     //显示文章信息流
    @Override
    public void showArticleFeed(ArticleFeed article) {
        // Load-more result: older articles are appended. A null or empty page, or a page shorter
        // than the 20 requested, ends paging; for example, 12 returned articles means no more. A
        // null feed changes nothing.
        if (article != null) {
            adapter.cacheTopics(article.topics);

            if (article.articles == null || article.articles.isEmpty() ) {
                adapter.setNoMore(true);
            } else {
                articles.addAll(article.articles);
                if(article.articles.size()<20){
                    adapter.setNoMore(true);
                }
            }
            bindAdapterData();
        }
    }
    //在指定位置显示订阅信息流
    @Override
    public void showArticleFeedAt(ArticleFeed article, int position) {
        // Every refresh result clears skipNextRefresh, so paging works normally again afterwards.
        // Position -1 means a full reload, so the list is cleared; otherwise the new articles are
        // inserted ahead of the existing ones.
        skipNextRefresh = false;
        if (article != null) {
            //缓存专题
            adapter.cacheTopics(article.topics);
            if (position == -1) {
                articles.clear();
            }
            //如果文章非空
            if (article.articles != null && !article.articles.isEmpty()) {
                // 插入到头部
                articles.addAll(0, article.articles);
            }
            // 如果没有更多数据
            if (position == -1 && articles.size() < 20) {
                // Only a full reload sets the no-more flag here. For example, a reload that
                // returns 15 articles gives 15 < 20 and stops paging, while an incremental refresh
                // never changes the flag.
                adapter.setNoMore(true);
            }
            //绑定数据到adapter
            bindAdapterData();
            //显示第一篇文章
            if (host instanceof FirstArticleListener) {
                // The host hears about the top article after every non-null result, and gets null
                // when the list ended up empty.
                if (articles.size() > 0) {
                    ((FirstArticleListener) host).onFirstArticle(articles.get(0));
                } else {
                    ((FirstArticleListener) host).onFirstArticle(null);
                }
            }
            //position不为-1时显示刷新信息
            if (position != -1) {
                // Incremental refreshes show a banner. It holds the template filled with
                // update_num (for example, 3 new articles), or the no-newer text when update_num
                // is 0 or less.
                if (article.update_num > 0) {
                    mTvRefreshMessage.setText(String.format(getString(R.string.trace_refresh_templete), article.update_num));
                } else {
                    mTvRefreshMessage.setText(getString(R.string.trace_no_newer_data));
                }
                showRefreshMessage();
            }
        }
    }
    // 显示新手引导
    @Override
    public void showGuide(GuideBean guide) {
        this.guide = guide;
        updateGuidePoint(this.guide);
    }
     //隐藏加载
    @Override
    public void hideLoading() {
        // Ends both the pull spinner and the adapter's load-more state, so refreshes and pages can
        // both finish with this one callback.
        mRefreshView.setRefreshing(false);
        adapter.resetLoadMore();
    }
    //信息流加载错误的话显示
    @Override
    public void showError(String message) {
        host.showToast(message);
    }
    //显示网络错误的信息
    @Override
    public void showNetworkError() {
        // No toast is shown once the host is null or finishing.
        if (host != null && !host.isFinishing()) {
            host.showToast(host.getString(R.string.network_connection_failure));
        }
    }
    //喜欢文章
    @Override
    public void likeArticle(Article article) {
        // The four action methods only forward to the presenter. The article changes only in the
        // matching show*Result callback.
        articleActionPresenter.likeArticle(article);
    }
    //收藏文章
    @Override
    public void collectArticle(Article article) {
        articleActionPresenter.collectArticle(article);
    }
    //取消收藏
    @Override
    public void uncollectArticle(Article article) {
        articleActionPresenter.uncollectArticle(article);
    }
    //取消喜欢
    @Override
    public void unlikeArticle(Article article) {
        articleActionPresenter.unlikeArticle(article);
    }
    //显示喜欢的数量
    @Override
    public void showLikeResult(Article article) {
        // Changes the same Article object held in articles, then redraws the whole list. like_num
        // is adjusted locally by one rather than reloaded.
        article.is_liked = Article.STATE_LIKED;
        article.like_num++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCollectResult(Article article) {
        article.is_collect = Article.STATE_COLLECTED;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUncollectResult(Article article) {
        article.is_collect = Article.STATE_NOT_COLLECTED;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showUnlikeResult(Article article) {
        article.is_liked = Article.STATE_NOT_LIKED;
        // Mirror of showLikeResult: the local count drops by one.
        article.like_num--;
        adapter.notifyDataSetChanged();
    }

    /**
     * Both animations are loaded on first use, given their listener once, and reused after that.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Only message 1 is handled, and it starts hideRefreshMessage. Any other what value returns
     * false and falls through to the Handler's own handling.
     */
    private Handler messageHandler = new Handler(message -> {//延迟隐藏刷新提示
        switch (message.what) {
            case 1:
                hideRefreshMessage();
                return true;
            default:
                return false;
        }
    });

    /**
     * Banner sequence: show_anim fades the text in; 1000 ms after it ends, message 1 starts
     * hide_anim; when that ends, the view is set to GONE.
     */
    private void showRefreshMessage() {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(host, R.anim.show_anim);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    messageHandler.sendEmptyMessageDelayed(1, 1000);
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
            hideAnimation = AnimationUtils.loadAnimation(host, R.anim.hide_anim);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTvRefreshMessage.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        mTvRefreshMessage.startAnimation(hideAnimation);
    }

    //选择显示
    @Override
    public void onTabVisibilityChanged(boolean visibility) {
        // Becoming visible counts as a click refresh: scroll to the top, show the spinner and
        // fetch newer articles. Becoming hidden sets skipNextRefresh, so the next refresh or
        // load-more reloads from -1.
        super.onTabVisibilityChanged(visibility);
        if (visibility) {
            UmengHelper.onEvent(host, "trace_click_refresh");//订阅刷新
            StatisticsUtil.trackEvent(host, "refresh", "trace", "trace_click_refresh", null);//订阅刷新
            CommonUtils.trackGrowingIO("trace_click_refresh", null);
            mRecyclerView.scrollToPosition(0);
            mRefreshView.setRefreshing(true);
            refreshFeed(getFirstArticleId());
        } else {
            skipNextRefresh = true;
        }
    }
    //刷新订阅信息流
    private void refreshFeed(int firstArticleId) {
        // Pending requests are cancelled before the new one is sent. skipNextRefresh overrides the
        // given id with -1.
        cancelRequests();
        if (skipNextRefresh) {
            requestNewerArticles(-1);
        } else {
            requestNewerArticles(firstArticleId);
        }
    }
    //加载更多的信息流
    private void loadMoreFeed(int lastArticleId) {
        // After the tab was hidden, paging from the old last id is replaced by a full reload shown
        // from the top with the spinner.
        if (skipNextRefresh) {
            mRecyclerView.scrollToPosition(0);
            mRefreshView.setRefreshing(true);
            refreshFeed(-1);
        } else {
            requestOlderArticles(lastArticleId);
        }
    }

    private void requestNewerArticles(int start) {
        // 20 is the page size that both show callbacks compare against to detect the last page.
        feedPresenter.loadArticleFeed(start, 20, 0);
    }

    private void cancelRequests() {
        requestManager.cancelAll();
    }

    public void loadTopRecommend() {
        feedPresenter.loadTopRecommend();
    }
    //加载旧的文章
    private void requestOlderArticles(int lastArticleId) {
        feedPresenter.loadMoreArticleFeed(lastArticleId, 20, 0);
    }

    public void loadHotRecommend() {
        feedPresenter.loadHotRecommend();
    }

    /**
     * 文章分享
     */
    @Override
    public void shareArticle(Article article, Topic topic) {
        // Sharing happens only when the host is a ShareLoginActivity; otherwise the call does
        // nothing.
        if (host instanceof ShareLoginActivity) {
            ((ShareLoginActivity) host).showShareDialog(article, topic);
        }
    }

    /**
     * 查看文章
     */
    @Override
    public void onArticleTopicClick(Article article, Topic topic) {
        if (article != null) {
            // The callback given to openArticle calls followTopic with the article's id. The click
            // is tracked with article_id as a string param.
            CommonUtils.openArticle(host, article, topic, () -> CommonUtils.followTopic(article.article_id, host));
            Map<String, String> params = new HashMap<>();
            params.put("article_id", article.article_id + "");
            CommonUtils.trackEvent(host, "trace", "trace_click_article_detail", params);//首页点击文章
        }
    }

    /**
     * 更新文章
     */
    @Subscribe
    public void onEvent(ArticleStateEvent event) {
        // Copies like and collect state from an event raised elsewhere onto the first article with
        // the same id, then stops. Articles not in this feed are ignored.
        for (Article article : articles) {
            if (article.article_id == event.article.article_id) {
                article.is_liked = event.article.is_liked;
                article.like_num = event.article.like_num;
                article.is_collect = event.article.is_collect;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(TopicStateEvent event) {//更新
        // After marking the topic in the adapter, copies the subscription count and traced flag
        // into each guide topic with the same id. The guide later opened by showGuideDetail then
        // reflects them.
        if (event != null) {
            adapter.markTopicTraced(event.topic);
            if (guide != null) {
                for (Topic topic : guide.topics) {
                    if (topic.topic_id == event.topic.topic_id) {
                        topic.subscription_num = event.topic.subscription_num;
                        topic.is_traced = event.topic.is_traced;
                    }
                }
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload always starts from -1, which clears and replaces the whole list.
        refreshFeed(-1);
    }

    @Override
    public View getTabView(int position) {
        // Falls back to the TabFragment default until the adapter exists. After that it returns
        // the child at position from the adapter's helper.
        return adapter != null ? adapter.initHelper().getChildAt(position) : super.getTabView(position);
    }
}
