/*
 * A base activity that implements CommonView by forwarding each member to a lazily built
 * CommonViewImpl, so they share its disposables, scheduler and progress dialog. On destroy it
 * clears the subscriptions and cancels a progress dialog that is still showing. Toasts are skipped
 * once the activity is finishing.
 */
package com.allalix.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.support.v7.app.AppCompatActivity
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

open class YxBaseActivity : AppCompatActivity(), CommonView {

  override val viewContext: Context
    get() = this

  override fun showErrorRes(resId: Int) {
    commonView.showErrorRes(resId)
  }

  override fun showProgress(msg: String, cancelable: Boolean) {
    commonView.showProgress(msg, cancelable)
  }

  private val commonView by lazy {
    CommonViewImpl(this)
  }

  override val disposables: CompositeDisposable
    get() = commonView.disposables

  override fun dismissDialog() {
    commonView.dismissDialog()
  }

  override val scheduler: Scheduler
    get() = commonView.scheduler

  override fun hideProgress() {
    commonView.hideProgress()
  }

  override fun showError(msg: String) {
    commonView.showError(msg)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clearing disposes the pending subscriptions so their callbacks no longer run against the
    // destroyed activity.
    commonView.disposables.clear()
    dismissProgress()
  }

  override fun showToast(msg: String) {
    if (!isFinishing) {
      commonView.showToast(msg)
    }
  }

  override fun showToastRes(resId: Int) {
    if (!isFinishing) {
      commonView.showToastRes(resId)
    }
  }

  /**
   * This cancels rather than dismisses the dialog and keeps the progressDialog reference, unlike
   * the fragment bases.
   */
  private fun dismissProgress() =
      commonView.progressDialog?.let {
        if(it.isShowing) it.cancel()
      }


  override fun getResources(): Resources {
    // This runs on every resource lookup, so the default configuration is applied again each time.
    val res = super.getResources();
    val config = Configuration()
    config.setToDefaults()
    // Apply a default configuration so system settings such as font scale are ignored
    res.updateConfiguration(config, res.displayMetrics)
    return res;
  }
}
