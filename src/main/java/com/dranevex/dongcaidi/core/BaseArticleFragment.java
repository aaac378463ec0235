package com.dranevex.dongcaidi.core;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.model.ArticleStateEvent;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.callback.ArticleActionListener;
import com.dranevex.dongcaidi.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * The fragment twin of BaseArticleActivity: runs the like and collect requests; subclasses refresh
 * their views through the four hooks.
 */
public abstract class BaseArticleFragment extends BaseFragment implements ArticleActionListener {

    private void act(Call<com.dranevex.dongcaidi.bean.HttpResult<Object>> call, final Runnable onSuccess) {
        request(call, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                onSuccess.run();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                host.showToast(errMsg);
            }

            @Override
            public void onException(Throwable e) {
                host.showToast(host.getString(R.string.network_connection_failure));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void likeArticle(final Article article) {
        act(getApi().addLike(article.article_id), () -> {
            article.is_liked = Article.STATE_LIKED;
            article.like_num += 1;
            onArticleLiked(article);
            EventBus.getDefault().post(new ArticleStateEvent(article));
        });
    }

    @Override
    public void unlikeArticle(final Article article) {
        act(getApi().removeLike(article.article_id), () -> {
            article.is_liked = Article.STATE_NOT_LIKED;
            article.like_num -= 1;
            onArticleUnliked(article);
            EventBus.getDefault().post(new ArticleStateEvent(article));
        });
    }

    @Override
    public void collectArticle(final Article article) {
        act(getApi().addCollect(article.article_id), () -> {
            article.is_collect = Article.STATE_COLLECTED;
            onArticleCollected(article);
            EventBus.getDefault().post(new ArticleStateEvent(article));
        });
    }

    @Override
    public void uncollectArticle(final Article article) {
        act(getApi().removeCollect(article.article_id), () -> {
            article.is_collect = Article.STATE_NOT_COLLECTED;
            onArticleUncollected(article);
            EventBus.getDefault().post(new ArticleStateEvent(article));
        });
    }

    @Override
    public void shareArticle(Article article, Topic topic) {
        if (host instanceof ShareLoginActivity) {
            ((ShareLoginActivity) host).showShareDialog(article, topic);
        }
    }

    @Override
    public void onArticleTopicClick(final Article article, final Topic topic) {
        if (article != null) {
            CommonUtils.openArticle(host, article, topic,
                    () -> CommonUtils.followTopic(article.article_id, host));
        }
    }

    protected abstract void onArticleLiked(Article article);

    protected abstract void onArticleUnliked(Article article);

    protected abstract void onArticleCollected(Article article);

    protected abstract void onArticleUncollected(Article article);
}
