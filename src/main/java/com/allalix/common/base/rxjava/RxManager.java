/*
 * Gathers RxJava subscriptions in one CompositeDisposable so that a single clearDisposables call
 * disposes them all.
 */
package com.allalix.common.base.rxjava;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxManager implements RxManagerInterface {
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void addDisposable(Disposable disposable) {
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void clearDisposables() {
        if (disposables != null) {
            // clear, unlike dispose, leaves the container open, so adds after a clear still work.
            disposables.clear();
        }
    }
}
