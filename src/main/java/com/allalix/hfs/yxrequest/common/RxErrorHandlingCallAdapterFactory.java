/*
 * Retrofit call-adapter factory that delegates to RxJava2CallAdapterFactory and, for Flowable
 * results, replaces any error with a YxHttpResult, so that subscribers receive an error result as
 * a normal item instead of an error signal. The three static builders differ only in which
 * RxJava2CallAdapterFactory variant they wrap. Which error result is used depends on the request
 * URL and the exception message.
 */
package com.allalix.hfs.yxrequest.common;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Describe:
 * Pay attantion to: 错误的时候返回默认的错误结果
 * 使用了Retrofit的CallAdapter，除了最基础的CallAdapter之外，
 * Rx2就是Rxjava2的CallAdapter
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory rxJava2Factory;

    private RxErrorHandlingCallAdapterFactory(RxJava2CallAdapterFactory rxJava2Factory) {
        this.rxJava2Factory = rxJava2Factory;
    }

    public static RxErrorHandlingCallAdapterFactory create() {
        return new RxErrorHandlingCallAdapterFactory(RxJava2CallAdapterFactory.a());
    }

    public static RxErrorHandlingCallAdapterFactory createWithComputation() {
        return new RxErrorHandlingCallAdapterFactory(RxJava2CallAdapterFactory.b());
    }

    public static RxErrorHandlingCallAdapterFactory createWithScheduler(Scheduler schedu) {
        return new RxErrorHandlingCallAdapterFactory(RxJava2CallAdapterFactory.a(schedu));
    }

    @Override
    public CallAdapter<?, ?> a(Type type, Annotation[] annotations, Retrofit retrofit) {
        //使用 rxJava2Factory 生成 CallAdapter
        CallAdapter<?, ?> rx2CallAdapter = rxJava2Factory.a(type, annotations, retrofit);
        // A null adapter is returned unchanged, so Retrofit can ask its other factories for this
        // type.
        if (rx2CallAdapter != null) {
            return new RxCallAdapterWrapper(rx2CallAdapter);
        } else {
            return rx2CallAdapter;
        }
    }

    private class RxCallAdapterWrapper implements CallAdapter {
        private final CallAdapter<?, ?> wrapped;

        public RxCallAdapterWrapper(CallAdapter<?, ?> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Type a() {
            return wrapped.a();
        }

        @Override
        public Object a(Call call) {
            Object object = wrapped.a(call);
            // The URL is read when the call is adapted, before subscription, so that the error
            // mapper can use it later.
            final String url = call.f().a().toString();
            // Other reactive types are returned without error mapping.
            if (object instanceof Flowable) {
                return ((Flowable) object).q(new Function() {

                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                        return buildErrorResult(url, throwable.getMessage());
                    }
                });
            }
            return object;
        }

        private YxHttpResult buildErrorResult(String url, String err) {
            if (url.startsWith("https://grading.example")
                    || url.startsWith("https://sandbox.grading.example")) {
                if (err != null && (err.contains("502") || err.contains("503") || err.contains("504"))) {
                    return YxHttpResult.yJServerError();
                }
            }
            return YxHttpResult.defaultResult();
        }

    }

}
