package com.allalix.base

import android.content.Context
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

interface CommonView {

  val viewContext: Context

  val disposables: CompositeDisposable

  val scheduler: Scheduler

  fun showProgress(msg: String, cancelable: Boolean)

  fun hideProgress()

  fun dismissDialog()

  fun showToast(msg: String)

  fun showToastRes(resId: Int)

  fun showError(msg: String)

  fun showErrorRes(resId: Int)
}
