/*
 * Drives a class-selection screen for a subject's combined scoring and publishing by calling
 * MonitorTask operations and turning each response into view calls. Every method subscribes its
 * request on the RxJava IO scheduler and handles the result in the onNext callback given to
 * uiSubscribeBy. No state is kept between calls; the class list and captcha strings are passed in
 * each time. Publish and cancel-publish failures can lead to a phone-captcha prompt or, for
 * cancel, to getCaptcha, which passes the captcha response back to the view along with the same
 * classes and url.
 */
package com.allalix.yj.mvp.presenter

import com.github.salomonbrys.kodein.instance
import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.di.kodein
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask
import com.allalix.yj.mvp.contract.DivideSelectClassContract
import io.reactivex.schedulers.Schedulers

/**
 * The task defaults to the MonitorTask bound in the kodein container, so a caller can pass its
 * own.
 */
class DivideSelectClassPresenter(override val view: DivideSelectClassContract.DivideSelectClassView,
                                 val task: MonitorTask = kodein.instance())
    : DivideSelectClassContract.Presenter {


    override fun cancelTongFen(subjectId: Long, classes: MutableList<String>) {
        // Success hides the divide loading. A failed result toasts the server message and shows
        // the divide loading. A null result only shows the divide loading, with no toast.
        task.cancelTongFen(subjectId, classes)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onNext = {
                    if (it != null) {
                        if (it.isSuccess()) {
                            view.hideDivideLoading()
                        } else {
                            view.toast(it.message)
                            view.showDivideLoading()
                        }
                    } else {
                        view.showDivideLoading()
                    }
                })
    }

    override fun getDivideClassStatus(subjectId: Long, isAdmin: String) {
        // showLoading runs before the request and hideLoading sits in onFinally, so the loading
        // state is cleared whether onNext shows the status or the result.
        view.showLoading()
        // The extra argument is the value from CommonSp.getYjUd(), read at call time.
        task.getClassStatus(subjectId, CommonSp.getYjUd(), isAdmin)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onFinally = {
                    view.hideLoading()
                }, onNext = {
                    if (it.isSuccess && it.data != null) {
                        view.showSubjectStatus(it.data)
                    } else {
                        // Any failure or success with null data goes to the view as the whole
                        // result.
                        view.onDivideResult(it)
                    }
                })
    }

    override fun tongFen(subjectId: Long, classes: MutableList<String>) {
        // The subject list is shown before the request starts, whatever the outcome.
        view.showSubjectList()
        task.tongFen(subjectId, classes)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onNext = {
                    if (it != null) {
                        if (it.isSuccess()) {
                            view.dismissDialog()
                        } else {
                            // A non-null failure shows no toast here, while a null result below
                            // also toasts a fixed message.
                            view.showEmptyState()
                            view.showDivideLoading()
                        }
                    } else {
                        view.showEmptyState()
                        view.toast("统分失败")
                        view.showDivideLoading()
                    }
                })
    }

    override fun getGenerateResult(subjectId: Long) {
        task.getGenerateResult(subjectId)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onNext = {
                    if (it != null) {
                        // All three checks must hold; for example, a successful result whose data
                        // is any string other than "success" falls through to onDivideSuccess.
                        if (it.isSuccess() && it.haveData() && it.getData() == "success") {
                            view.showEmptyState()
                            view.hideDivideLoading()
                        } else {
                            view.onDivideSuccess()
                        }
                    } else {
                        view.showEmptyState()
                        view.toast("统分失败")
                        view.showDivideLoading()
                    }
                })
    }

    override fun publish(examId: Int, subjectId: Long, classes: MutableList<String>, phoneCaptcha: String) {
        // A null result skips the let block and only shows the divide loading.
        task.publish(examId, subjectId, classes, phoneCaptcha)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onNext = {
                    it?.let { result ->
                        val msg = result.message
                        if (result.isSuccess()) {
                            // Only stage 410 returns to the subject list and closes the dialog;
                            // any other successful stage just hides the divide loading.
                            if (410 == result.data?.stage) {
                                view.showSubjectList()
                                view.dismissDialog()
                            } else {
                                view.hideDivideLoading()
                            }

                        } else {
                            if (result.data != null) {
                                // An operation of "bindPhone" toasts a fixed message and returns
                                // early, so neither the captcha prompt nor the loading state is
                                // touched.
                                if ("bindPhone" == result.data?.operation) {
                                    view.toast("未绑定手机号，请到网页版绑定手机号后操作")
                                    return@uiSubscribeBy
                                }
                            }
                            // The match is on the exact server message; missing fields are passed
                            // as empty strings.
                            if ("请输入手机验证码" == msg) {
                                view.showPhoneCaptcha(result.data?.bindPhone ?: "", result.data?.captchaType ?: "", result.data?.operation ?: "")
                            } else {
                                view.toast(msg)
                                view.showDivideLoading()
                            }
                        }
                    } ?: view.showDivideLoading()
                })
    }

    override fun cancelPublish(examId: Int, subjectId: Long, classes: MutableList<String>, captcha: String, phoneCaptcha: String) {
        task.cancelPublish(examId, subjectId, classes, captcha, phoneCaptcha)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onNext = {
                    if (it != null) {
                        if (it.isSuccess()) {
                            // The selection is cleared only when this call carried a non-empty
                            // image captcha.
                            if (captcha.isNotEmpty()) {
                                view.clearSelection()
                            }
                            view.toast("取消发布成功")
                            view.hideDivideLoading()
                        } else {
                            val msg: String = it.message
                            if (it.data != null) {
                                if ("bindPhone" == it.data?.operation) {
                                    view.toast("未绑定手机号，请到网页版绑定手机号后操作")
                                    return@uiSubscribeBy
                                }
                            }
                            if ("请输入手机验证码" == msg) {
                                view.showPhoneCaptcha(it.data?.bindPhone ?: "", it.data?.captchaType ?: "", it.data?.operation ?: "")
                            } else if ("Please finish the captcha" == msg || "图片验证码错误" == msg) {
                                if ("图片验证码错误" == msg) {
                                    view.toast("验证码不正确")
                                }
                                // The refetch needs data. It uses data.url, or an empty string if
                                // that is null, and the same classes so the retry can reuse them.
                                if (it.data != null) {
                                    getCaptcha(it.data?.url ?: "", classes)
                                }
                            } else {
                                view.toast(it.message)
                                view.showDivideLoading()
                            }
                        }
                    } else {
                        view.showDivideLoading()
                    }
                })
    }

    override fun getCaptcha(url: String, classes: MutableList<String>) {
        // The view is updated only when response.data is non-null. Otherwise nothing changes,
        // including the loading state.
        task.getCaptcha(url)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onNext = { response ->
                    response.data?.let {
                        view.showCaptchaResult(response, classes, url)
                    }
                })
    }


}
