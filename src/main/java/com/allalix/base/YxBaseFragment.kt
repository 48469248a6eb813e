/*
 * A base fragment that implements CommonView by forwarding every member to a lazily created
 * CommonViewImpl. In onDestroyView it clears the subscriptions and closes and forgets the progress
 * dialog before the superclass tears the view down.
 */
package com.allalix.base

import android.content.Context
import android.support.v4.app.Fragment
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

open class YxBaseFragment : Fragment(), CommonView {

  override val viewContext: Context
    get() = requireContext()

  override fun onDestroyView() {
    // Done before super.onDestroyView so pending callbacks stop while the view still exists.
    commonView.disposables.clear()
    dismissProgress()
    super.onDestroyView()
  }

  override fun showProgress(msg: String, cancelable: Boolean) {
    commonView.showProgress(msg, cancelable)
  }

  private fun dismissProgress() {
    val progress = commonView.progressDialog
    if (progress?.isShowing ?: false) {
      progress?.dismiss()
    }
    // Reset even when the dialog was not showing, so it is not kept across view recreation.
    commonView.progressDialog = null
  }

  override fun showErrorRes(resId: Int) {
    commonView.showErrorRes(resId)
  }

  private val commonView by lazy {
    // requireContext throws if this is first accessed while detached. The same instance then
    // outlives each view.
    CommonViewImpl(requireContext())
  }

  override fun hideProgress() {
    commonView.hideProgress()
  }

  override fun showToast(msg: String) {
    commonView.showToast(msg)
  }

  override fun showError(msg: String) {
    commonView.showError(msg)
  }

  override fun showToastRes(resId: Int) {
    commonView.showToastRes(resId)
  }

  override val disposables: CompositeDisposable
    get() = commonView.disposables

  override fun dismissDialog() {
    commonView.dismissDialog()
  }

  override val scheduler: Scheduler
    get() = commonView.scheduler
}
