package com.dranevex.dongcaidi.base;

/**
 * Error callbacks shared by the view contracts in ArticleContract.
 */
public interface BaseView {
    void showError(String msg);
    void showNetworkError();
}
