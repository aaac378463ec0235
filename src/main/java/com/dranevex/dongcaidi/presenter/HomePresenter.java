/*
 * Loads the home screen's data for an ArticleContract.HomeView: top and hot recommendations, the
 * trace feed in both directions, and the guide. Each load method issues one ApiService call
 * through executeRequest and forwards the parsed bean to the matching view method while the view
 * is still attached. Errors show the server message and exceptions show a network error, except
 * that guide errors are dropped. The two feed loads also hide the loading indicator in onFinish.
 */
package com.dranevex.dongcaidi.presenter;

import com.dranevex.dongcaidi.bean.ArticleFeed;
import com.dranevex.dongcaidi.bean.GuideBean;
import com.dranevex.dongcaidi.bean.HotRecommendBean;
import com.dranevex.dongcaidi.bean.TopRecommendBean;
import com.dranevex.dongcaidi.base.BasePresenter;
import com.dranevex.dongcaidi.contract.ArticleContract;
import com.dranevex.dongcaidi.network.CallRegistry;
import com.dranevex.dongcaidi.network.HttpCallback;

public class HomePresenter extends BasePresenter<ArticleContract.HomeView> {

    public HomePresenter(CallRegistry dataSource) {
        super(dataSource);
    }

    /**
     * Fetches the top recommendation block; there is nothing to hide on finish, so onFinish stays
     * empty.
     */
    public void loadTopRecommend() {
        executeRequest(getService().getTopRecommend(), new HttpCallback<TopRecommendBean>() {
            @Override
            public void onSuccess(TopRecommendBean recommend) {
                if (isViewAttached()) {
                    viewRef.get().showTopRecommend(recommend);
                }
            }

            // Only errMsg reaches the view; errCode is unused in every callback of this class.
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
     * Same flow as loadTopRecommend, delivering a HotRecommendBean to showHotRecommend.
     */
    public void loadHotRecommend() {
        executeRequest(getService().getHotRecommend(), new HttpCallback<HotRecommendBean>() {
            @Override
            public void onSuccess(HotRecommendBean recommend) {
                if (isViewAttached()) {
                    viewRef.get().showHotRecommend(recommend);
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
     * Requests the newer part of the trace feed. position goes into the request and, captured as
     * final, back to showArticleFeedAt, so the view learns which position the result belongs to;
     * for example, loadArticleFeed(3, 1, 20) ends in showArticleFeedAt(feed, 3).
     */
    public void loadArticleFeed(final int position, final int page, final int pageSize) {
        executeRequest(getService().getNewerTraceFeed(position, page, pageSize), new HttpCallback<ArticleFeed>() {
            @Override
            public void onSuccess(ArticleFeed feed) {
                if (isViewAttached()) {
                    viewRef.get().showArticleFeedAt(feed, position);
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

            // The loading indicator is hidden here rather than in onSuccess, so hiding it does not
            // depend on a successful response.
            @Override
            public void onFinish() {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                }
            }
        });
    }

    /**
     * Pages backward from cursor through getOlderTraceFeed; unlike loadArticleFeed, the result
     * carries no position and goes to showArticleFeed.
     */
    public void loadMoreArticleFeed(int cursor, int page, int pageSize) {
        executeRequest(getService().getOlderTraceFeed(cursor, page, pageSize), new HttpCallback<ArticleFeed>() {
            @Override
            public void onSuccess(ArticleFeed feed) {
                if (isViewAttached()) {
                    viewRef.get().showArticleFeed(feed);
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
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                }
            }
        });
    }

    /**
     * Fetches guide data for showGuide; although onError is silent, an exception still surfaces as
     * a network error.
     */
    public void loadGuide() {
        executeRequest(getService().getGuide(), new HttpCallback<GuideBean>() {
            @Override
            public void onSuccess(GuideBean guide) {
                if (isViewAttached()) {
                    viewRef.get().showGuide(guide);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // 出错时不给提示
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
