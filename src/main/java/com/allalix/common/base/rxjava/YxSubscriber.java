/*
 * Flowable subscriber base that forwards each item to handleNext and ignores errors and
 * completion; since onStart is not overridden, DisposableSubscriber requests an unbounded amount.
 */
package com.allalix.common.base.rxjava;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class YxSubscriber<T> extends DisposableSubscriber<T> {


    private static final String TAG = YxObserver.class.getSimpleName();

    public YxSubscriber() {
    }

    /**
     * Returns a subscriber that discards every item.
     */
    public static <T> YxSubscriber<T> createEmpty() {

        return new YxSubscriber<T>() {
            @Override
            public void handleNext(T t) {

            }
        };
    }

    @Override
    public void onNext(T t) {
        handleNext(t);
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {

    }

    public abstract void handleNext(T t);
}
