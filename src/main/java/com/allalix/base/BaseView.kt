package com.allalix.base

interface BaseView<P> {

  fun showProgress()

  fun dismissProgress()

  fun showLoading()

  fun hideLoading()

  fun toast(msg: String?)

  fun showErrorMsg(msg: String?)
}
