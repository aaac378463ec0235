/*
 * Declares the view callbacks the presenters use: HomeView receives recommendation, feed and guide
 * data, while ArticleActionView receives the Article whose like or collect state a request
 * changed.
 */
package com.dranevex.dongcaidi.contract;

import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.ArticleFeed;
import com.dranevex.dongcaidi.bean.GuideBean;
import com.dranevex.dongcaidi.bean.HotRecommendBean;
import com.dranevex.dongcaidi.bean.TopRecommendBean;
import com.dranevex.dongcaidi.base.BaseView;

public interface ArticleContract {
    interface HomeView extends BaseView {
        void showTopRecommend(TopRecommendBean topRecommend);

        void showHotRecommend(HotRecommendBean hotRecommend);

        void showArticleFeed(ArticleFeed articleFeed);

        /**
         * Used for feeds loaded at a given position; the position is passed through unchanged from
         * the request.
         */
        void showArticleFeedAt(ArticleFeed result, int position);

        void hideLoading();

        void showGuide(GuideBean result);
    }

    interface ArticleActionView extends BaseView {
        void showLikeResult(Article article);

        void showCollectResult(Article article);

        void showUncollectResult(Article article);

        void showUnlikeResult(Article article);
    }
}
