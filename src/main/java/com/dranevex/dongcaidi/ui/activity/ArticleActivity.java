package com.dranevex.dongcaidi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.ArticleDetailBean;
import com.dranevex.dongcaidi.core.ScreenCallback;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.LoginUtils;
import com.dranevex.dongcaidi.core.App;

/**
 * One article by its id: its topic, title and text, with like, collect and share.
 */
public class ArticleActivity extends BaseArticleActivity {

    /**
     * The article's own actions.
     */
    public interface ArticleDetailCallback {
        interface UniversalArticleListener {
            void onArticleClick(ArticleDetailBean detail, View v);
        }
    }

    private ArticleDetailBean detail;

    public static Intent createIntent(Context context, int articleId) {
        return new Intent(context, ArticleActivity.class).putExtra("article_id", articleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        showLoadingDialog();
        executeRequest(getService().getArticleDetail(getIntent().getIntExtra("article_id", 0)),
                new ScreenCallback<ArticleDetailBean>(this) {
                    @Override
                    public void onSuccess(ArticleDetailBean result) {
                        if (result != null && result.article != null) {
                            detail = result;
                            bindArticle();
                        }
                    }
                });
    }

    private void bindArticle() {
        Article article = detail.article;
        setToolbarTitle(detail.topic != null ? detail.topic.title : "");
        ((TextView) findViewById(R.id.tv_article_title)).setText(article.title);
        TextView content = (TextView) findViewById(R.id.tv_article_content);
        if (article.content != null && article.content.content != null) {
            content.setText(CommonUtils.setHtmlText(this, content, article.content.content));
        } else {
            content.setText(article.digest);
        }
        ArticleDetailCallback.UniversalArticleListener listener = this::onArticleAction;
        for (int id : new int[]{R.id.tv_like, R.id.iv_collect, R.id.iv_share}) {
            findViewById(id).setOnClickListener(new ArticleDetailClickListener(listener, detail));
        }
        showActions(article);
    }

    private void showActions(Article article) {
        TextView like = (TextView) findViewById(R.id.tv_like);
        like.setText(String.valueOf(article.like_num));
        like.setSelected(article.isLiked());
        ((ImageView) findViewById(R.id.iv_collect)).setSelected(article.isCollected());
    }

    private void onArticleAction(ArticleDetailBean bean, View v) {
        Article article = bean.article;
        if (v.getId() == R.id.iv_share) {
            shareArticle(article, bean.topic);
        } else if (!App.getInstance().isLoggedIn()) {
            LoginUtils.startLogin(this);
        } else if (v.getId() == R.id.tv_like) {
            if (article.isLiked()) {
                unlikeArticle(article);
            } else {
                likeArticle(article);
            }
        } else if (article.isCollected()) {
            uncollectArticle(article);
        } else {
            collectArticle(article);
        }
    }

    @Override
    protected void onArticleLiked(Article article) {
        showActions(article);
    }

    @Override
    protected void onArticleUnliked(Article article) {
        showActions(article);
    }

    @Override
    protected void onArticleCollected(Article article) {
        showActions(article);
    }

    @Override
    protected void onArticleUncollected(Article article) {
        showActions(article);
    }
}
