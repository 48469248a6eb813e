package com.allalix.network

import io.reactivex.Flowable
import io.reactivex.Scheduler
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * RxJava2 的 CallAdapter.Factory：Flowable 出错时交给 RxJavaErrorHandler 换成一个 YxHttpResult 返回
 */
class RxErrorHandledCallAdapterFactory
    private constructor(private val rxJava2CallAdapterFactory: RxJava2CallAdapterFactory) : CallAdapter.Factory() {

    private var rxJavaErrorHandler: RxJavaErrorHandler? = null

    interface RxJavaErrorHandler {
        fun handleRxError(url: String, t: Throwable): YxHttpResult<Any>
    }

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val callAdapter = rxJava2CallAdapterFactory.get(returnType, annotations, retrofit) ?: return null
        @Suppress("UNCHECKED_CAST")
        return RxErrorHandledCallAdapter(callAdapter as CallAdapter<Any, Any>)
    }

    private inner class RxErrorHandledCallAdapter(private val delegate: CallAdapter<Any, Any>) : CallAdapter<Any, Any> {

        override fun responseType(): Type {
            return delegate.responseType()
        }

        override fun adapt(call: Call<Any>): Any {
            val result = delegate.adapt(call)
            if (result is Flowable<*>) {
                val url = call.request().url().toString()
                @Suppress("UNCHECKED_CAST")
                return (result as Flowable<Any>).onErrorReturn { throwable ->
                    Logger.info(msg = "onErrorReturn url == $url, throwable == $throwable")
                    rxJavaErrorHandler?.handleRxError(url, throwable) ?: throw throwable
                }
            }
            return result
        }
    }

    /**
     * 统一异常处理
     */
    fun setRxJavaErrorHandler(handler: RxJavaErrorHandler) {
        rxJavaErrorHandler = handler
    }

    companion object {
        @JvmStatic
        fun create(): RxErrorHandledCallAdapterFactory {
            return RxErrorHandledCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }

        @JvmStatic
        fun createWithScheduler(scheduler: Scheduler): RxErrorHandledCallAdapterFactory {
            return RxErrorHandledCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(scheduler))
        }
    }
}
