/*
 * Adds a Flowable subscribe helper that delivers items on the Android main thread and runs
 * onFinally after completion, error or disposal. Any callback left out falls back to a stub, and
 * errors fall back to the YxBase handler.
 */
package com.allalix.base

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

fun <T : Any> Flowable<T>.uiSubscribeBy(onError: (Throwable) -> Unit = onErrorStub,
    onComplete: () -> Unit = onCompleteStub, onFinally: () -> Unit = onFinallyStub,
    onNext: (T) -> Unit = onNextStub): Disposable {

  return this.observeOn(AndroidSchedulers.mainThread())
      .doFinally { onFinally() }
      .subscribeBy(
          onNext = { onNext(it) },
          onComplete = onComplete,
          onError = { onError(it) })
}

/**
 * Reads YxBase.handler only when an error arrives, so YxBase.init must run before that.
 */
val onErrorStub: (Throwable) -> Unit = { YxBase.handler.handleError(it) }

val onNextStub: (Any) -> Unit = {}

val onCompleteStub: () -> Unit = {}

val onFinallyStub: () -> Unit = {}
