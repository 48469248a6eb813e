/*
 * Drives the teacher home screen by turning each contract request into a HomeTask call. Each call
 * is composed with YxSchedulers' IO/Android transformer, subscribed with a YxSubscriber and
 * registered through view.addDisposable. Each handleNext maps the YxHttpResult code or isSuccess()
 * onto view callbacks, and some outcomes produce no callback at all. Several methods first parse
 * the current class from JSON cached in TeacherSp. When that parse gives null, they go straight to
 * an error callback with no request. Login and teacher-subject results are written into TeacherSp
 * and CommonSp, so later reads of those stores depend on these calls having completed.
 */
package com.allalix.teacher.home.presenter

import android.text.TextUtils
import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.AllComparison
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.entities.Comparison
import com.allalix.hfs.repositories.teacher.entities.ExamInfo
import com.allalix.hfs.repositories.teacher.entities.ExamList
import com.allalix.hfs.repositories.teacher.entities.FxExam
import com.allalix.hfs.repositories.teacher.entities.FxExams
import com.allalix.hfs.repositories.teacher.entities.RankRange
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.utils.JsonUtils

class HomePresenter(homeView: HomeContract.HomeView) : HomeContract.Presenter {

    private val view = homeView

    /**
     * One HomeTask per presenter; every network call below goes through it.
     */
    private val homeTask = HomeTask()

    /**
     * Three outcomes from the result code: 0 passes the possibly null ExamList to the view, 1
     * reports a generic load error, and any other code shows the server's message text.
     */
    override fun loadExamDetail(examId: String?) {
        view.addDisposable(
            homeTask.getExamList(examId)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<ExamList>>() {
                    override fun handleNext(result: YxHttpResult<ExamList>) {
                        when (result.code) {
                            0 -> {
                                view.showExamList(result.data)
                            }
                            1 -> view.showLoadError()
                            else -> view.showErrorMessage(result.message)
                        }
                    }
                })
        )
    }

    /**
     * Only a response with code 1 reaches onTeacherVerified; a null result or any other code
     * produces no callback, so the view gets no signal for the unverified case.
     */
    override fun checkTeacherStatus() {
        view.addDisposable(
            homeTask.getAuthLogin()
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<Any>?>() {
                    override fun handleNext(result: YxHttpResult<Any>?) {
                        result?.let {
                            if (it.code == 1) {
                                view.onTeacherVerified()
                            }
                        }
                    }
                })
        )
    }

    /**
     * Has no view callback: on code 0 it caches the returned strings in TeacherSp together with
     * this examId, and on any other result it leaves the cache untouched.
     */
    override fun loadTeachSubjects(examId: String?) {
        view.addDisposable(
            homeTask.getClassNames(examId)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<MutableList<String>>?>() {
                    override fun handleNext(result: YxHttpResult<MutableList<String>>?) {
                        if (result != null && result.code == 0) {
                            TeacherSp.setTeachSubjects(result.data, examId)
                        }
                    }
                })
        )
    }

    override fun loadClassStatistics(examId: String?) {
        // When parsing the cached class gives null, the load error is shown at once and no request
        // is made.
        val classes = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
        if (classes != null) {
            // Uses CommonSp.getScoreType(), while loadComparisons uses getCurrentScoreType().
            view.addDisposable(
                homeTask.getSubjectStatistics(examId, classes.id, CommonSp.getScoreType())
                    .compose(YxSchedulers.applyIoAndroidSchedulers())
                    .subscribeWith(object : YxSubscriber<YxHttpResult<SubjectStatistics>>() {
                        override fun handleNext(result: YxHttpResult<SubjectStatistics>) {
                            if (result.code == 0) {
                                view.showSubjectStatistics(result.data)
                            } else {
                                view.showLoadError()
                            }
                        }
                    })
            )
        } else {
            view.showLoadError()
        }
    }

    override fun loadFxExams() {
        view.addDisposable(
            homeTask.getFxExams()
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<FxExams>>() {
                    override fun handleNext(result: YxHttpResult<FxExams>?) {
                        val fxExams = result?.data

                        val exams: ArrayList<FxExam>? =
                            if (result != null && fxExams != null) fxExams.examList else null
                        // Only a non-empty exam list counts as success. A null result, null data,
                        // null list or empty list all go to showErrorCode with the server code, or
                        // 0 when there is no result; e.g. code 0 with an empty list still gives
                        // showErrorCode(0).
                        if (exams != null && exams.isNotEmpty()) {
                            view.onFxLatestExams(exams)
                        } else {
                            view.showErrorCode(result?.code ?: 0)
                        }
                    }
                })
        )
    }

    /**
     * Rank range for one subject of an exam in the cached class; without parsable class info the
     * error is shown with no request.
     */
    override fun loadRankRange(examId: String?, subject: String?) {
        val classInfo = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)

        classInfo?.let {
            view.addDisposable(
                homeTask.getRankRange2(it.id, examId, subject)
                    .compose(YxSchedulers.applyIoAndroidSchedulers())
                    .subscribeWith(object : YxSubscriber<YxHttpResult<RankRange>?>() {
                        override fun handleNext(result: YxHttpResult<RankRange>?) {
                            if (result?.isSuccess() == true) {
                                // A successful result with no data or no rankRange falls back to
                                // 50.
                                view.showRankRange(result.data?.rankRange ?: 50)
                            } else {
                                view.showRankRangeError()
                            }
                        }
                    })
            )
        } ?: view.showRankRangeError()
    }

    /**
     * Same flow as loadRankRange but keyed by the exam uid alone, with the same fallback of 50 and
     * the same error callback.
     */
    override fun loadRankRangeForExam(examUid: String?) {
        val classInfo = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)

        classInfo?.let {
            view.addDisposable(
                homeTask.getRankRangeByExam(it.id, examUid)
                    .compose(YxSchedulers.applyIoAndroidSchedulers())
                    .subscribeWith(object : YxSubscriber<YxHttpResult<RankRange>?>() {
                        override fun handleNext(result: YxHttpResult<RankRange>?) {
                            if (result?.isSuccess() == true) {
                                view.showRankRange(result.data?.rankRange ?: 50)
                            } else {
                                view.showRankRangeError()
                            }
                        }
                    })
            )
        } ?: view.showRankRangeError()
    }

    /**
     * Like loadClassStatistics but queries one subject and passes special through. Both share
     * showSubjectStatistics and showLoadError, so the view cannot tell which request answered.
     */
    override fun loadSubjectStatistics(examId: String?, subject: String?, special: Int) {
        val classInfo = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)

        if (classInfo != null) {
            view.addDisposable(
                homeTask.getSubjectStatisticsForGroup(examId, subject, classInfo.id, special)
                    .compose(YxSchedulers.applyIoAndroidSchedulers())
                    .subscribeWith(object : YxSubscriber<YxHttpResult<SubjectStatistics>>() {
                        override fun handleNext(result: YxHttpResult<SubjectStatistics>) {
                            if (result.code == 0) {
                                view.showSubjectStatistics(result.data)
                            } else {
                                view.showLoadError()
                            }
                        }
                    })
            )
        } else {
            view.showLoadError()
        }
    }

    override fun loadExamInfos() {
        view.addDisposable(
            homeTask.getExamInfos()
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<MutableList<ExamInfo>>?>() {
                    override fun handleNext(t: YxHttpResult<MutableList<ExamInfo>>?) {
                        // A null result and a result that is not isSuccess() both end in
                        // showExamInfoError; on success the data handed on may still be null.
                        t?.let {
                            if (it.isSuccess()) {
                                view.showExamInfos(it.data)
                            } else {
                                view.showExamInfoError()
                            }
                        } ?: view.showExamInfoError()
                    }

                })
        )
    }

    /**
     * The non-all branch queries one class, with special defaulting to 0. Both branches apply the
     * same invite rule. Neither branch calls the view when the result is null, the code is
     * non-zero or the data is null.
     */
    override fun loadComparisons(isAll: Boolean, examId: String?, subject: String?, teacherClassId: String?, special: Int?) {
        if (isAll) {
            view.addDisposable(
                homeTask.getAllComparisons(examId, subject, CommonSp.getCurrentScoreType())
                    .compose(YxSchedulers.applyIoAndroidSchedulers())
                    .subscribeWith(object : YxSubscriber<YxHttpResult<MutableList<AllComparison>>?>() {
                        override fun handleNext(result: YxHttpResult<MutableList<AllComparison>>?) {
                            if (result != null && result.code == 0) {
                                result.data?.let {
                                    // Invite counts are reported only when no entry has
                                    // isShowInvite 0. Example: flags [1, 1, 2] contain no 0 and
                                    // two 1s, giving showInviteCount(true, 2). Flags [1, 0] give
                                    // showInviteCount(false, null), and an empty list gives
                                    // showInviteCount(false, 0).
                                    val invite = it.filter {
                                        it.isShowInvite == 0
                                    }
                                    if (invite.isEmpty()) {
                                        val map: List<AllComparison> = it.filter {
                                            it.isShowInvite == 1
                                        }
                                        val inviteCount = map.size
                                        view.showInviteCount(inviteCount != 0, inviteCount)
                                    } else {
                                        view.showInviteCount(false, null)
                                    }
                                }
                            }
                        }
                    })
            )
        } else {
            view.addDisposable(
                homeTask.getComparisons(examId, subject, teacherClassId, special ?: 0)
                    .compose(YxSchedulers.applyIoAndroidSchedulers())
                    .subscribeWith(object : YxSubscriber<YxHttpResult<MutableList<Comparison>>?>() {
                        override fun handleNext(result: YxHttpResult<MutableList<Comparison>>?) {
                            if (result != null && result.code == 0) {
                                result.data?.let {
                                    // Same invite rule as the isAll branch, applied to Comparison
                                    // entries.
                                    val invite = it.filter {
                                        it.isShowInvite == 0
                                    }
                                    if (invite.isEmpty()) {
                                        val map: List<Comparison> = it.filter {
                                            it.isShowInvite == 1
                                        }
                                        val inviteCount = map.size
                                        view.showInviteCount(inviteCount != 0, inviteCount)
                                    } else {
                                        view.showInviteCount(false, null)
                                    }
                                }
                            }
                        }
                    })
            )
        }
    }

    /**
     * account and pass are not sent with getTeacherInfo; they are only stored by saveTeacherInfo
     * after a successful response.
     */
    override fun login(account: String, pass: String) {
        // Login proceeds only when the cached teacher status is 0; otherwise the view gets
        // showLoginError(false) and no request is made. Inside the callback canLogin is true, so
        // every error raised there passes true.
        val canLogin = (TeacherSp.getTeacherStatus() == 0)
        if (canLogin) {
            view.addDisposable(
                homeTask.getTeacherInfo()
                    .compose(YxSchedulers.applyIoAndroidSchedulers())
                    .subscribeWith(object : YxSubscriber<YxHttpResult<TeacherInfo>>() {
                        override fun handleNext(t: YxHttpResult<TeacherInfo>?) {
                            if (t != null) {
                                if (t.isSuccess()) {
                                    // The profile is written before the logged-in flag is set and
                                    // the view is told, so those store writes are issued before
                                    // onLoginSuccess runs.
                                    saveTeacherInfo(t.data, account, pass)
                                    TeacherSp.setTeacherLogined(true)
                                    view.onLoginSuccess()
                                } else {
                                    view.showLoginError(canLogin)
                                }
                            } else {
                                view.showLoginError(canLogin)
                            }
                        }

                    })
            )
        } else {
            view.showLoginError(canLogin)
        }
    }

    private fun saveTeacherInfo(
        info: TeacherInfo?,
        account: String?,
        password: String?
    ) {
        // With null info nothing is written to CommonSp.
        info ?: return
        // An empty server account falls back to the account entered at login.
        if (TextUtils.isEmpty(info.account)) {
            CommonSp.setAccount(account)
        } else {
            CommonSp.setAccount(info.account)
        }
        CommonSp.setSchoolId(info.schoolId)
        CommonSp.setSchoolName(info.schoolName)
        CommonSp.setAvatar(info.avatar)
        CommonSp.setTeacherId(info.id)
        CommonSp.setTeacherName(info.name)
        CommonSp.setPhone(info.phone)
        CommonSp.setVersion(info.version)
        CommonSp.setYlPic(info.banner)
        // The password is stored exactly as passed in, independent of the server response.
        CommonSp.setPassword(password)

    }


}
