/*
 * Sends like, unlike, collect and uncollect requests for an article and reports the outcome to an
 * ArticleActionView. Each method builds the call from article.article_id and hands it to
 * executeRequest. Its callback returns the same Article object on success, the server message on
 * error, and a generic network error on exception. The response body is ignored, and every
 * callback first checks isViewAttached so that a discarded view is never called.
 */
package com.dranevex.dongcaidi.presenter;

import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.base.BasePresenter;
import com.dranevex.dongcaidi.contract.ArticleContract;
import com.dranevex.dongcaidi.network.CallRegistry;
import com.dranevex.dongcaidi.network.HttpCallback;

public class ArticleActionPresenter extends BasePresenter<ArticleContract.ArticleActionView> {

    public ArticleActionPresenter(CallRegistry dataSource) {
        super(dataSource);
    }

    /**
     * Success hands back the caller's Article rather than server data, so any change to a like
     * count or flag is left to the view.
     */
    public void likeArticle(final Article article) {
        executeRequest(getService().addLike(article.article_id), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (isViewAttached()) {
                    viewRef.get().showLikeResult(article);
                }
            }

            // errCode is not used; only the server message reaches the view.
            @Override
            public void onError(int errCode, String errMsg) {
                if (isViewAttached()) {
                    viewRef.get().showError(errMsg);
                }
            }

            // Any Throwable from the call is reduced to the parameterless showNetworkError.
            @Override
            public void onException(Throwable t) {
                if (isViewAttached()) {
                    viewRef.get().showNetworkError();
                }
            }

            // onFinish does nothing here; unlike the feed loads in HomePresenter, there is no
            // loading indicator to hide.
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Collects the article; failures are reported exactly as in likeArticle.
     */
    public void collectArticle(final Article article) {
        executeRequest(getService().addCollect(article.article_id), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (isViewAttached()) {
                    viewRef.get().showCollectResult(article);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (isViewAttached()) {
                    viewRef.get().showError(errMsg);
                }
            }

            @Override
            public void onException(Throwable t) {
                if (isViewAttached()) {
                    viewRef.get().showNetworkError();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Same pattern as likeArticle; success reports through showUncollectResult.
     */
    public void uncollectArticle(final Article article) {
        // Uses removeCollect, the inverse of the addCollect request in collectArticle.
        executeRequest(getService().removeCollect(article.article_id), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (isViewAttached()) {
                    viewRef.get().showUncollectResult(article);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (isViewAttached()) {
                    viewRef.get().showError(errMsg);
                }
            }

            @Override
            public void onException(Throwable t) {
                if (isViewAttached()) {
                    viewRef.get().showNetworkError();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Mirror of likeArticle using removeLike; success goes to showUnlikeResult with the same
     * Article instance.
     */
    public void unlikeArticle(final Article article) {
        executeRequest(getService().removeLike(article.article_id), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (isViewAttached()) {
                    viewRef.get().showUnlikeResult(article);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (isViewAttached()) {
                    viewRef.get().showError(errMsg);
                }
            }

            @Override
            public void onException(Throwable t) {
                if (isViewAttached()) {
                    viewRef.get().showNetworkError();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
