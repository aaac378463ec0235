/*
 * Shows a paged list of popular articles. It first fetches the whole list of popular article ids,
 * then requests the articles in batches of up to fifteen comma-joined ids and appends each batch
 * to the list the adapter shows. currentIndex marks how far into articleIds the requests have
 * reached; buildNextPageIds moves it forward before each request goes out, so loadArticleIds
 * resets it to zero whenever a new id list arrives. A pull-down refresh sets refreshing, which
 * makes the next successful batch replace the list instead of extending it. Like, collect and
 * topic-state changes only redraw the rows, and most user actions are also sent to analytics.
 */
package com.dranevex.dongcaidi.ui.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dranevex.dongcaidi.R
import com.dranevex.dongcaidi.model.TopicStateEvent
import com.dranevex.dongcaidi.bean.Article
import com.dranevex.dongcaidi.bean.PopularArticleIds
import com.dranevex.dongcaidi.bean.PopularArticles
import com.dranevex.dongcaidi.bean.Topic
import com.dranevex.dongcaidi.network.HttpCallback
import com.dranevex.dongcaidi.ui.adapter.ArticleListAdapter2
import com.dranevex.dongcaidi.ui.callback.SimpleCallback
import com.dranevex.dongcaidi.ui.decoration.SpaceItemDecoration
import com.dranevex.dongcaidi.util.CommonUtils
import com.dranevex.dongcaidi.util.Logger
import com.dranevex.dongcaidi.util.StatisticsUtil
import com.dranevex.dongcaidi.util.UmengHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PopularArticleActivity : BaseArticleActivity() {

    /**
     * The four like and collect callbacks leave the articles list as it is and only redraw every
     * row, so each row can show the article's new state.
     */
    override fun onArticleLiked(article: Article?) {
        adapter?.notifyDataSetChanged()
    }

    override fun onArticleUnliked(article: Article?) {
        adapter?.notifyDataSetChanged()
    }

    override fun onArticleCollected(article: Article?) {
        adapter?.notifyDataSetChanged()
    }

    override fun onArticleUncollected(article: Article?) {
        adapter?.notifyDataSetChanged()
    }

    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.mRecyclerView)!! }
    private val mRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)!! }
    private val mEmptyView by lazy { findViewById<View>(R.id.mEmptyView)!! }

    private var adapter: ArticleListAdapter2? = null
    /**
     * Ranges from 0 to articleIds.size; when it equals the size, every id has already been
     * requested.
     */
    private var currentIndex = 0//当前获取文章的id的下标
    /**
     * True from a pull-down until that refresh's requests end; while it is true, the next
     * successful batch clears articles before adding to it.
     */
    private var refreshing = false

    private val pageSize = 15
    private val articles: ArrayList<Article> = ArrayList()
    private val articleIds = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popular_articles)

        // Registered here and unregistered in onDestroy, so onTopicStateChanged receives
        // TopicStateEvent only while the activity exists.
        EventBus.getDefault().register(this)

        initViews()
        // The ids are loaded once at creation, and the first article batch is requested from
        // inside that load's success callback.
        loadArticleIds()
    }

    override fun onResume() {
        super.onResume()
        UmengHelper.onEvent(this, "popular24_pageload")
        CommonUtils.trackGrowingIO("popular24_pageload", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onArticleTopicClick(article: Article?, topic: Topic?) {
        article?.apply {
            // The original link opens when it still holds, else the article's own, and an invalid
            // original is reported.
            CommonUtils.openArticle(this@PopularArticleActivity, article, topic) {
                CommonUtils.followTopic(article_id, this@PopularArticleActivity)
            }
            CommonUtils.trackEvent(this@PopularArticleActivity, "popular24", "popular24_article_click", StatisticsUtil.paramsOf(
                    "article_title", CommonUtils.getArticleSummary(this), "article_id", article_id.toString(),
                    "topic_title", topicTitle, "topic_id", "$topic_id",
                    "isTop3", if (articles.indexOf(article) in 0..2) {
                "1"
            } else {
                "0"
            }
            ))
        }
    }

    override fun onResumeExtra() {
        super.onResumeExtra()
        pageName = "popular24"
    }

    private fun initViews() {
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.dp_10)))
        adapter = ArticleListAdapter2(this, this, false, true).also {
            it.setLoadMoreListener(object : SimpleCallback {
                override fun onLoadMore() {
                    // Load-more is ignored once every id has been requested, so no request with an
                    // empty id string is made from here.
                    if (currentIndex < articleIds.size) {
                        fetchArticles(buildNextPageIds())
                        StatisticsUtil.trackEvent(this@PopularArticleActivity, "refresh", "popular24", "popular24_load_more", null)
                        UmengHelper.onEvent(this@PopularArticleActivity, "popular24_load_more")
                        CommonUtils.trackGrowingIO("popular24_load_more", null)
                    }
                }
            })
        }

        // Each article row that comes into view is reported as shown.
        mRecyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {}

            override fun onChildViewAttachedToWindow(view: View) {
                // The row's Article is read from the tag on its tv_like view; a row without that
                // view, or whose tag is not an Article, is not reported.
                val o = view.findViewById<View>(R.id.tv_like)?.tag
                if (o is Article) {
                    Logger.debug("${CommonUtils.getArticleSummary(o)} ${o.topicTitle}")
                    val param = StatisticsUtil.paramsOf("article_title", CommonUtils.getArticleSummary(o), "article_id", "${o.article_id}",
                            "topic_title", o.topicTitle, "topic_id", "${o.topic_id}")
                    StatisticsUtil.trackEvent(this@PopularArticleActivity, "show", "popular24", "popular24_article_show", param)
                    UmengHelper.onEventWithParams(this@PopularArticleActivity, "popular24_article_show", param)
                    CommonUtils.trackGrowingIO("popular24_article_show", param)
                }
            }
        })

        mRecyclerView.adapter = adapter

        mRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Set before the ids reload so that the batch requested after the new ids arrive
                // replaces the old list instead of being appended to it.
                refreshing = true
                loadArticleIds()
                // Clears the adapter's no-more state so that paging can go on through the
                // refreshed id list.
                adapter?.setNoMore(false)

                StatisticsUtil.trackEvent(this@PopularArticleActivity, "refresh", "popular24", "popular24_pull_down_refresh", null)
                UmengHelper.onEvent(this@PopularArticleActivity, "popular24_pull_down_refresh")
                CommonUtils.trackGrowingIO("popular24_pull_down_refresh", null)
            }
        })
    }

    @Subscribe
    fun onTopicStateChanged(event: TopicStateEvent) {
        // The changed topic is stored in the adapter's topic cache, and then every row is redrawn,
        // not only the rows that are affected.
        adapter?.cacheTopic(event.topic)
        adapter?.notifyDataSetChanged()
    }


    /**
     * Example: with 40 ids and currentIndex 30, stop is min(45, 40) = 40, so ids 30 to 39 are
     * joined with commas, the trailing comma is removed and currentIndex becomes 40. If
     * currentIndex already equals the size, the loop adds nothing and an empty string is returned.
     */
    private fun buildNextPageIds(): String {
        val sb = StringBuilder()
        val stop = Math.min(currentIndex + pageSize, articleIds.size)

        for (i in currentIndex until stop) {
            sb.append(articleIds[i]).append(",")
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.lastIndex)
        }

        currentIndex = stop

        return sb.toString()
    }

    private fun fetchArticles(ids: String) {
        Logger.debug("请求热门文章：$ids")
        executeRequest(service.getPopularArticles(ids), object : HttpCallback<PopularArticles>() {
            override fun onSuccess(result: PopularArticles?) {

                // A null result or an empty article list both stop paging by setting no-more, and
                // the list already shown is left unchanged.
                if (result == null) {
                    adapter?.setNoMore(true)
                    return
                }

                if (result.articles == null || result.articles.isEmpty()) {
                    adapter?.setNoMore(true)
                    return
                }


                // On a refresh the old articles are dropped only after new ones have arrived, so a
                // refresh whose batch brings nothing keeps the old list on screen.
                if (refreshing) {
                    articles.clear()
                }
                articles.addAll(result.articles)
                adapter?.cacheTopics(result.topics)
                adapter?.setData(articles, null)
                // No more once every id has been requested.
                adapter?.setNoMore(currentIndex >= articleIds.size)

                Logger.debug("请求文章成功，当前显示列表为：${articles.joinToString(transform = { it.article_id.toString() })}")
            }

            override fun onException(e: Throwable?) {
                showToast(getString(R.string.network_connection_failure))
            }

            override fun onError(code: Int, msg: String?) {
                showToast(msg)
            }

            // Stops the refresh spinner if one is showing, lets load-more fire again and updates
            // the empty view to match the id list.
            override fun onFinish() {
                if (refreshing) {
                    refreshing = false
                    mRefreshLayout.isRefreshing = false
                }

                adapter?.resetLoadMore()

                updateEmptyView()
            }
        })
    }

    private fun loadArticleIds() {

        Logger.debug("开始加载热门文章id列表")
        executeRequest(service.getPopularArticleIds(), object : HttpCallback<PopularArticleIds>() {
            override fun onSuccess(result: PopularArticleIds?) {
                // A null result leaves the previous ids, the index and the shown list unchanged,
                // and no article batch is requested.
                if (result != null) {
                    Logger.debug("热门文章列表请求完成：${result.article_ids.joinToString(transform = { it.toString() })}")
                    articleIds.clear()
                    articleIds.addAll(result.article_ids)
                    // Reset so that the first batch starts at the head of the new id list;
                    // buildNextPageIds then moves the index past that batch.
                    currentIndex = 0
                    fetchArticles(buildNextPageIds())
                }
            }

            override fun onException(e: Throwable?) {
                showToast(getString(R.string.network_connection_failure))
                refreshing = false
                mRefreshLayout.isRefreshing = false
            }

            override fun onError(code: Int, msg: String?) {
                showToast(msg)
                refreshing = false
                mRefreshLayout.isRefreshing = false
            }

            override fun onFinish() {
                updateEmptyView()
            }
        })
    }

    private fun updateEmptyView() {
        // Emptiness is judged by the id list and not by the loaded articles, so the empty view
        // stays hidden while any ids exist, even if no article has loaded yet.
        if (articleIds.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
    }
}
