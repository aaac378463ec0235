package com.dranevex.dongcaidi.ui.activity;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.ArticlePage;
import com.dranevex.dongcaidi.bean.HttpResult;

import retrofit2.Call;

/**
 * The articles the user collected, listed as the liked ones are.
 */
public class MyCollectedArticlesActivity extends MyLikedArticlesActivity {

    @Override
    protected int getPageTitle() {
        return R.string.my_collected_articles;
    }

    @Override
    protected Call<HttpResult<ArticlePage>> requestPage(int olderId) {
        return getService().getMyCollectedArticles(20, olderId);
    }
}
