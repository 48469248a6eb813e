package com.allalix.teacher.paperanalysis.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import io.reactivex.disposables.CompositeDisposable

/**
 * 弹窗 Fragment 基类：按 getLayoutId() 加载内容，管理订阅与加载框
 */
abstract class BaseDialogFragment : DialogFragment() {

    protected val mCompositeDisposable = CompositeDisposable()

    private var loadingDialog: ProgressDialog? = null

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")

    fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog(requireContext())
        }
        loadingDialog?.show()
    }

    fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        mCompositeDisposable.clear()
        dismissLoadingDialog()
        super.onDestroyView()
    }
}
