package com.allalix.teacher.course.recording.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.CourseDetail
import com.allalix.hfs.repositories.teacher.impl.RecordingTask
import com.allalix.teacher.course.recording.contract.RecordingDetailPresent
import com.allalix.teacher.course.recording.contract.RecordingDetailView

class RecordingDetailPresenter(private val view: RecordingDetailView) : RecordingDetailPresent {

    private val task = RecordingTask()

    override fun loadCourseDetail(courseId: String) {
        view.addDisposable(task.reportUV(courseId)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(YxSubscriber.createEmpty<YxHttpResult<Any>>()))
        loadCourseCatalog(courseId)
    }

    /**
     * 课程目录随课程详情一起返回(sessionsInfos)
     */
    override fun loadCourseCatalog(courseId: String) {
        view.showProgress()
        view.addDisposable(task.getCourseDetail(courseId)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<CourseDetail>>() {
                    override fun handleNext(t: YxHttpResult<CourseDetail>?) {
                        view.dismissProgress()
                        if (t != null && t.code == 0 && t.data != null) {
                            view.showCourseDetail(t.data)
                        } else {
                            view.showEmpty()
                        }
                    }

                    override fun onError(t: Throwable) {
                        view.dismissProgress()
                        view.showEmpty()
                    }
                }))
    }
}
