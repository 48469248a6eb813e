/*
 * Observer base that hands each subscription to the given view's addDisposable, routes items to
 * the subclass's handleNext, logs errors through LogUtils and ignores completion.
 */
package com.allalix.common.base.rxjava;

import com.allalix.common.base.BaseView;
import com.allalix.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class YxObserver<T> implements Observer<T> {

    private static final String TAG = "YxObserver";

    public YxObserver(BaseView view) {
        this.view = view;
    }

    private BaseView view;

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(@NonNull Throwable e) {
        LogUtils.verbose(TAG, e);
    }

    @Override
    public void onNext(@NonNull T t) {
        handleNext(t);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // The view must be non-null, since it is called directly here on every subscription.
        view.addDisposable(d);
    }

    public abstract void handleNext(T t);
}
