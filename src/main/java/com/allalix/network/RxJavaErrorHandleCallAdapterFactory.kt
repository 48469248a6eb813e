/*
 * Wraps RxJava2CallAdapterFactory so that a Flowable from a Retrofit call can turn its error into
 * a YxHttpResult from a shared handler instead of an error signal. get() asks the wrapped factory
 * for an adapter and, when it gets one, puts the inner proxy around it. The proxy reads the outer
 * factory's mHandler only when an error occurs, so a handler set after adapters were created still
 * applies. Without a handler, the error is rethrown unchanged.
 */
package com.allalix.network

import io.reactivex.Flowable
import io.reactivex.Scheduler
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RxJavaErrorHandleCallAdapterFactory
    private constructor(private val rxJavaCallAdapterFactory: RxJava2CallAdapterFactory) : CallAdapter.Factory() {
    private var mHandler: RxJavaErrorHandler? = null

    // Returns null when the wrapped factory cannot handle the type, so Retrofit moves on to the
    // next factory.
    override fun get(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        var callAdapter = rxJavaCallAdapterFactory.get(type, annotations, retrofit)
        if (callAdapter != null) {
            callAdapter = RxJavaErrorHandleCallAdapterProxy<Any, Any>(callAdapter as CallAdapter<Any, Any>)
        }
        return callAdapter
    }

    inner class RxJavaErrorHandleCallAdapterProxy<R, T> constructor(private val delegate: CallAdapter<R, T>): CallAdapter<R, T> {

        override fun responseType(): Type {
            return delegate.responseType()
        }

        /**
         * Only Flowable results are changed; any other type the delegate returns passes through
         * untouched.
         */
        override fun adapt(call: Call<R>): T {
            val result = delegate.adapt(call)
            try {
                /*支持Flowable的泛型参数*/
                if (result is Flowable<*>) {
                    // onErrorReturn emits the handler's result as the last item, then completes
                    // the stream.
                    return (result as Flowable<Any>).onErrorReturn { throwable ->
                        if (mHandler != null) {
                            val url: String = call.request().url().toString()
                            Logger.info(msg = "onErrorReturn mHandler != null url == $url" +
                                    ",throwable == $throwable")
                            mHandler!!.handle(url,throwable)
                        } else {
                            Logger.info(msg = "onErrorReturn mHandler == null throwable == $throwable")
                            throw throwable
                        }
                    } as T
                }
            } catch (e: ClassCastException) {
                // If the cast fails, the delegate's result is returned unchanged.
                e.printStackTrace()
            }

            return result
        }
    }

    /**
     * 统一异常处理
     */
    fun setErrorHandler(handler: RxJavaErrorHandler) {
        mHandler = handler
    }

    // Each creator picks the matching RxJava2CallAdapterFactory variant: plain, async, or
    // subscribing on the given scheduler.
    companion object {
        fun create(): RxJavaErrorHandleCallAdapterFactory {
            val factory = RxJava2CallAdapterFactory.create()
            return RxJavaErrorHandleCallAdapterFactory(factory)
        }

        fun createAsync(): RxJavaErrorHandleCallAdapterFactory {
            val factory = RxJava2CallAdapterFactory.createAsync()
            return RxJavaErrorHandleCallAdapterFactory(factory)
        }

        fun createWithScheduler(scheduler: Scheduler): RxJavaErrorHandleCallAdapterFactory {
            val factory = RxJava2CallAdapterFactory.createWithScheduler(scheduler)
            return RxJavaErrorHandleCallAdapterFactory(factory)
        }
    }

}
