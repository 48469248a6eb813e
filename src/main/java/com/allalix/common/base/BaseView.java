package com.allalix.common.base;

import io.reactivex.disposables.Disposable;

/**
 * MVP 中 View 的公共能力：订阅管理、提示与加载框
 */
public interface BaseView {

    void addDisposable(Disposable disposable);

    default void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }

    void showToast(String msg);

    default void toast(String msg) {
        showToast(msg);
    }

    void showProgress();

    void dismissProgress();

    default void hideLoading() {
        dismissProgress();
    }
}
