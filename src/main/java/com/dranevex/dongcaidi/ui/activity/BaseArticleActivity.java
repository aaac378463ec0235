/*
 * Shared base for activities that act on Article objects. Like, unlike, collect and uncollect each
 * send one request through executeRequest and getService. Only on success do they change the
 * article's flag (and its like count for likes), call the matching abstract hook and post an
 * ArticleStateEvent. Failures only show a toast: a server error shows the returned message, and an
 * exception shows the network failure string. Sharing and topic clicks go to showShareDialog and
 * CommonUtils, and removeArticleById lets subclasses drop an article from their lists.
 */
package com.dranevex.dongcaidi.ui.activity;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.ShareLoginActivity;
import com.dranevex.dongcaidi.model.ArticleStateEvent;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.callback.ArticleActionListener;
import com.dranevex.dongcaidi.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class BaseArticleActivity extends ShareLoginActivity implements ArticleActionListener {

    @Override
    public void likeArticle(final Article article) {
        // The article changes only after the request succeeds, and it changes in place, so any
        // list holding the same object sees the new state. The same instance is then wrapped in an
        // ArticleStateEvent for the default EventBus.
        executeRequest(getService().addLike(article.article_id), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                article.is_liked = Article.STATE_LIKED;
                article.like_num += 1;
                // The subclass hook runs before the event is posted, so the activity updates its
                // own views first.
                onArticleLiked(article);
                EventBus.getDefault().post(new ArticleStateEvent(article));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // errCode is ignored, and the server's message is shown as it is.
                showToast(errMsg);
            }

            @Override
            public void onException(Throwable e) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void unlikeArticle(final Article article) {
        // Mirrors likeArticle. For example, like_num 10 becomes 9 only once the request succeeds;
        // on failure is_liked and the count stay unchanged.
        executeRequest(getService().removeLike(article.article_id), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                article.is_liked = Article.STATE_NOT_LIKED;
                article.like_num -= 1;
                onArticleUnliked(article);
                EventBus.getDefault().post(new ArticleStateEvent(article));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onException(Throwable e) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void collectArticle(final Article article) {
        // Collecting changes only the is_collect flag; unlike likes, no counter is kept in step.
        executeRequest(getService().addCollect(article.article_id), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                article.is_collect = Article.STATE_COLLECTED;
                onArticleCollected(article);
                EventBus.getDefault().post(new ArticleStateEvent(article));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onException(Throwable e) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void uncollectArticle(final Article article) {
        executeRequest(getService().removeCollect(article.article_id), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                article.is_collect = Article.STATE_NOT_COLLECTED;
                onArticleUncollected(article);
                EventBus.getDefault().post(new ArticleStateEvent(article));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onException(Throwable e) {
                showToast(getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void shareArticle(Article article, Topic topic) {
        // No request is sent here; sharing is left to the parent activity's dialog.
        showShareDialog(article, topic);
    }

    @Override
    public void onArticleTopicClick(final Article article, final Topic topic) {
        // A null article is ignored, so the click does nothing.
        if (article != null) {
            // The lambda calls followTopic with the article's article_id and this activity;
            // openArticle decides when it runs.
            CommonUtils.openArticle(this, article, topic, () -> {
                CommonUtils.followTopic(article.article_id, BaseArticleActivity.this);
            });
        }
    }

    /**
     * Removes only the first element whose article_id matches. For ids [5, 7, 7] and article_id 7
     * it removes index 1 and leaves [5, 7]. A null or empty list, or no match, leaves the list as
     * it was.
     */
    protected void removeArticleById(List<Article> articles, int article_id) {
        if (articles == null || articles.isEmpty()) {
            return;
        }

        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).article_id == article_id) {
                articles.remove(i);
                break;
            }
        }
    }

    /**
     * Each hook runs only on success, after the article has been updated and before the
     * ArticleStateEvent is posted.
     */
    protected abstract void onArticleLiked(Article article);

    protected abstract void onArticleUnliked(Article article);

    protected abstract void onArticleCollected(Article article);

    protected abstract void onArticleUncollected(Article article);
}
