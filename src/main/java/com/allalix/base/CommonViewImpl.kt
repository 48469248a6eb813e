package com.allalix.base

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CommonViewImpl(override val viewContext: Context) : CommonView {

  var progressDialog: ProgressDialog? = null

  var dialog: Dialog? = null

  override val disposables: CompositeDisposable = CompositeDisposable()

  override val scheduler: Scheduler
    get() = AndroidSchedulers.mainThread()

  override fun showProgress(msg: String, cancelable: Boolean) {
    val progress = progressDialog ?: ProgressDialog(viewContext).also { progressDialog = it }
    progress.setMessage(msg)
    progress.setCancelable(cancelable)
    if (!progress.isShowing) progress.show()
  }

  override fun hideProgress() {
    progressDialog?.let {
      if (it.isShowing) it.dismiss()
    }
  }

  override fun dismissDialog() {
    dialog?.let {
      if (it.isShowing) it.dismiss()
    }
    dialog = null
  }

  override fun showToast(msg: String) {
    Toast.makeText(viewContext, msg, Toast.LENGTH_SHORT).show()
  }

  override fun showToastRes(resId: Int) {
    showToast(viewContext.getString(resId))
  }

  override fun showError(msg: String) {
    showToast(msg)
  }

  override fun showErrorRes(resId: Int) {
    showError(viewContext.getString(resId))
  }
}
