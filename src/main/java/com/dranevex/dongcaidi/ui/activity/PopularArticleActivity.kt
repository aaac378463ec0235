package com.dranevex.dongcaidi.ui.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dranevex.dongcaidi.R
import com.dranevex.dongcaidi.event.TopicStateEvent
import com.dranevex.dongcaidi.bean.Article
import com.dranevex.dongcaidi.bean.PopularArticleIds
import com.dranevex.dongcaidi.bean.PopularArticles
import com.dranevex.dongcaidi.bean.Topic
import com.dranevex.dongcaidi.network.ResponseCallback
import com.dranevex.dongcaidi.ui.adapter.ArticleAdapter
import com.dranevex.dongcaidi.ui.listener.OnLoadMoreListener
import com.dranevex.dongcaidi.ui.decoration.SpaceItemDecoration
import com.dranevex.dongcaidi.util.AnalyticsUtil
import com.dranevex.dongcaidi.util.EventLogger
import com.dranevex.dongcaidi.util.EventTracker
import com.dranevex.dongcaidi.util.LogUtil2
import kotlinx.android.synthetic.main.activity_popular_articles.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PopularArticleActivity : BaseActivity() {

    override fun onArticleLikeChanged(article: Article?) {
        adapter?.refresh()
    }

    override fun onArticleCommentChanged(article: Article?) {
        adapter?.refresh()
    }

    override fun onArticleFavoriteChanged(article: Article?) {
        adapter?.refresh()
    }

    override fun onArticleShareChanged(article: Article?) {
        adapter?.refresh()
    }


    private var adapter: ArticleAdapter? = null
    private var currentIndex = 0//当前获取文章的id的下标
    private var refreshing = false

    private val pageSize = 15
    private val articles: ArrayList<Article> = ArrayList()
    private val articleIds = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popular_articles)

        // Paired with unregister in onDestroy, so topic events reach this activity for its whole
        // lifetime.
        EventBus.getDefault().register(this)

        initViews()
        loadArticleIds()
    }

    override fun onResume() {
        super.onResume()
        EventTracker.onEvent(this, "popular24_pageload")
        EventLogger.log("popular24_pageload", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onArticleClick(article: Article?, topic: Topic?) {
        article?.apply {
            EventLogger.track(article, object : EventLogger.TrackingCallback {
                override fun onResult(o: Any?) {
                    // The tracking result decides the URL opened: origin_link when tracked, link
                    // otherwise. checkArticle runs only in the untracked case.
                    val track = o as Boolean
                    if (! track) {
                        EventLogger.checkArticle(article_id, this@PopularArticleActivity)
                    }

                    val intent = WebActivity.createIntent(
                            this@PopularArticleActivity,
                            if (track) origin_link else link,
                            article, topic)
                    startActivity(intent)
                }

            })
            EventLogger.log(this@PopularArticleActivity, "popular24", "popular24_article_click", AnalyticsUtil.toMap(
                    "article_title", EventLogger.titleOf(this), "article_id", article_id.toString(),
                    "topic_title", topicTitle, "topic_id", "$topic_id",
                    "isTop3", if (adapter?.isTop3(article) == true) {
                "1"
            } else {
                "0"
            }
            ))
        }
    }

    override fun initPageName() {
        super.initPageName()
        pageName = "popular24"
    }

    private fun initViews() {
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.dp_10)))
        adapter = ArticleAdapter(this, this, false, true).also {
            it.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    // Guards against requesting an empty id string once every id has been paged.
                    if (currentIndex < articleIds.size) {
                        fetchArticles(buildNextPageIds())
                        AnalyticsUtil.report(this@PopularArticleActivity, "refresh", "popular24", "popular24_load_more", null)
                        EventTracker.onEvent(this@PopularArticleActivity, "popular24_load_more")
                        EventLogger.log("popular24_load_more", null)
                    }
                }
            })
        }

        EventLogger.observeExposure(mRecyclerView, object : EventLogger.TrackingCallback {
            override fun onResult(o: Any?) {
                if (o is Article) {
                    LogUtil2.log("${EventLogger.titleOf(o)} ${o.topicTitle}")
                    val param = AnalyticsUtil.toMap("article_title", EventLogger.titleOf(o), "article_id", "${o.article_id}",
                            "topic_title", o.topicTitle, "topic_id", "${o.topic_id}")
                    AnalyticsUtil.report(this@PopularArticleActivity, "show", "popular24", "popular24_article_show", param)
                    EventTracker.onEvent(this@PopularArticleActivity, "popular24_article_show", param)
                    EventLogger.log("popular24_article_show", param)
                }
            }
        })

        mRecyclerView.adapter = adapter

        mRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Set before the id reload so that the first page fetched afterwards replaces the
                // old articles instead of appending.
                refreshing = true
                loadArticleIds()
                adapter?.setHasMore(false)

                AnalyticsUtil.report(this@PopularArticleActivity, "refresh", "popular24", "popular24_pull_down_refresh", null)
                EventTracker.onEvent(this@PopularArticleActivity, "popular24_pull_down_refresh")
                EventLogger.log("popular24_pull_down_refresh", null)
            }
        })
    }

    @Subscribe
    fun onTopicStateChanged(event: TopicStateEvent) {
        adapter?.setTopics(event.topics)
        adapter?.refresh()
    }


    /**
     * Joins the next page of ids with commas and moves currentIndex past them. With 20 ids and
     * pageSize 15, the first call returns ids 0 to 14 and sets currentIndex to 15. The second
     * returns ids 15 to 19 and sets it to 20. With no ids left it returns an empty string and
     * leaves currentIndex unchanged.
     */
    private fun buildNextPageIds(): String {
        val sb = StringBuilder()
        // Clamps the page to the end of the list, so the last page may be shorter than pageSize.
        val stop = Math.min(currentIndex + pageSize, articleIds.size)

        for (i in currentIndex until stop) {
            sb.append(articleIds[i]).append(",")
        }
        // Drops the trailing comma. The check skips the delete when no ids were appended.
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.lastIndex)
        }

        currentIndex = stop

        return sb.toString()
    }

    private fun fetchArticles(ids: String) {
        LogUtil2.log("请求热门文章：$ids")
        request(api().getPopularArticles(ids), object : ResponseCallback<PopularArticles>() {
            override fun onSuccess(result: PopularArticles?) {

                if (result == null) {
                    adapter?.setHasMore(true)
                    return
                }

                // A null or empty page returns early, before the refresh clear, so the current
                // list stays on screen.
                if (result.articles == null || result.articles.isEmpty()) {
                    adapter?.setHasMore(true)
                    return
                }


                // Only the first page after a pull-down refresh replaces the list. onComplete
                // clears the flag, so later pages append.
                if (refreshing) {
                    articles.clear()
                }
                articles.addAll(result.articles)
                adapter?.setTopics(result.topics)
                adapter?.setArticles(articles, null)
                // The argument is true once every id has been requested.
                adapter?.setHasMore(currentIndex >= articleIds.size)

                LogUtil2.log("请求文章成功，当前显示列表为：${articles.joinToString(transform = { it.article_id.toString() })}")
            }

            override fun onError(e: Throwable?) {
                showToast(getString(R.string.network_connection_failure))
            }

            override fun onComplete() {
                // Resets the flag and stops the spinner only for a refresh load. Load-more pages
                // do not touch the spinner.
                if (refreshing) {
                    refreshing = false
                    mRefreshLayout.isRefreshing = false
                }

                // Runs after success and error alike, so the adapter never stays in its loading
                // state.
                adapter?.finishLoading()

                updateEmptyView()
            }
        })
    }

    private fun loadArticleIds() {

        LogUtil2.log("开始加载热门文章id列表")
        request(api().getPopularArticleIds(), object : ResponseCallback<PopularArticleIds>() {
            override fun onSuccess(result: PopularArticleIds?) {
                super.onSuccess(result)
                if (result != null) {
                    LogUtil2.log("热门文章列表请求完成：${result.article_ids.joinToString(transform = { it.toString() })}")
                    articleIds.clear()
                    articleIds.addAll(result.article_ids)
                    // A new id list restarts paging from its first entry before the first page is
                    // built.
                    currentIndex = 0
                    fetchArticles(buildNextPageIds())
                }
            }

            override fun onError(e: Throwable?) {
                showToast(getString(R.string.network_connection_failure))
                mRefreshLayout.isRefreshing = false
            }

            override fun onFailure(code: Int, msg: String?) {
                showToast(msg)
                mRefreshLayout.isRefreshing = false
            }

            override fun onComplete() {
                updateEmptyView()
            }
        })
    }

    private fun updateEmptyView() {
        // Visibility follows the id list, not the loaded articles.
        if (articleIds.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
    }
}
