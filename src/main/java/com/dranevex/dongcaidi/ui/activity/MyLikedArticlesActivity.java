package com.dranevex.dongcaidi.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.ArticlePage;
import com.dranevex.dongcaidi.bean.HttpResult;
import com.dranevex.dongcaidi.core.ScreenCallback;
import com.dranevex.dongcaidi.ui.adapter.ArticleListAdapter2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The articles the user liked, 20 a page, with the article actions.
 */
public class MyLikedArticlesActivity extends BaseArticleActivity {

    private final List<Article> articles = new ArrayList<>();
    private ArticleListAdapter2 adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_traced_topics);
        setTitle(getPageTitle());
        emptyView = findViewById(R.id.view_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ArticleListAdapter2(this, this, false, true);
        adapter.setLoadMoreListener(() -> loadArticles(articles.isEmpty() ? -1 : articles.get(articles.size() - 1).article_id));
        recyclerView.setAdapter(adapter);
        showLoadingDialog();
        loadArticles(-1);
    }

    protected int getPageTitle() {
        return R.string.my_liked_articles;
    }

    protected Call<HttpResult<ArticlePage>> requestPage(int olderId) {
        return getService().getMyLikedArticles(20, olderId);
    }

    private void loadArticles(final int olderId) {
        executeRequest(requestPage(olderId), new ScreenCallback<ArticlePage>(this) {
            @Override
            public void onSuccess(ArticlePage page) {
                if (olderId == -1) {
                    articles.clear();
                }
                if (page != null && page.articles != null) {
                    articles.addAll(page.articles);
                    adapter.cacheTopics(page.topics);
                }
                adapter.setData(articles, null);
                adapter.setNoMore(page == null || page.articles == null || page.articles.size() < 20);
                emptyView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                adapter.resetLoadMore();
            }
        });
    }

    @Override
    protected void onArticleLiked(Article article) {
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
}
