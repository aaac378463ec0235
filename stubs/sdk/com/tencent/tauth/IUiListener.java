package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK (a sign-in service no registry serves): a request's result.
 */
public interface IUiListener {

    void onComplete(Object result);

    void onError(UiError error);

    void onCancel();
}
