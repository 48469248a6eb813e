/*
 * A base dialog fragment that implements CommonView by forwarding every member to a lazily created
 * CommonViewImpl. When its view is destroyed, it clears the shared disposables, dismisses any
 * showing progress dialog and drops the reference, so a recreated view starts without them.
 */
package com.allalix.base

import android.content.Context
import android.support.v4.app.DialogFragment
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

open class YxBaseDialogFragment : DialogFragment(), CommonView {

  override val viewContext: Context
    get() = requireContext()

  override fun onDestroyView() {
    mBaseView.disposables.clear()
    dismissProgress()
    super.onDestroyView()
  }

  override fun showProgress(msg: String, cancelable: Boolean) {
    mBaseView.showProgress(msg, cancelable)
  }

  private fun dismissProgress() {
    val progress = mBaseView.progressDialog
    if (progress?.isShowing ?: false) {
      progress?.dismiss()
    }
    // Nulled even when the dialog was not showing, so no dialog carries over to the next view.
    mBaseView.progressDialog = null
  }

  override fun showErrorRes(resId: Int) {
    mBaseView.showErrorRes(resId)
  }

  private val mBaseView by lazy {
    // requireContext throws if this is first read while the fragment is detached. The instance is
    // then kept across view recreation.
    CommonViewImpl(requireContext())
  }

  override fun hideProgress() {
    mBaseView.hideProgress()
  }

  override fun showToast(msg: String) {
    mBaseView.showToast(msg)
  }

  override fun showError(msg: String) {
    mBaseView.showError(msg)
  }

  override fun showToastRes(resId: Int) {
    mBaseView.showToastRes(resId)
  }

  override val disposables: CompositeDisposable
    get() = mBaseView.disposables

  override fun dismissDialog() {
    mBaseView.dismissDialog()
  }

  override val scheduler: Scheduler
    get() = mBaseView.scheduler
}
