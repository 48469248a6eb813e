/*
 * Builds FlowableTransformers, applied with compose, that run upstream work on the io scheduler
 * and deliver results either on io or on the Android main thread.
 */
package com.allalix.common.base.rxjava;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class YxSchedulers {

    public static <T> FlowableTransformer<T, T> applyIoSchedulers() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        };
    }

    public static <T> FlowableTransformer<T, T> applyIoAndroidSchedulers() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // For UI consumers: work runs on io, while onNext and the other callbacks reach
                // the subscriber on the main thread.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Returns the same transformer as applyIoAndroidSchedulers, as does switchSchedulers.
     */
    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return applyIoAndroidSchedulers();
    }

    public static <T> FlowableTransformer<T, T> switchSchedulers() {
        return applyIoAndroidSchedulers();
    }
}
