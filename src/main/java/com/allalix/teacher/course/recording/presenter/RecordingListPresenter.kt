package com.allalix.teacher.course.recording.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.RecordingList
import com.allalix.hfs.repositories.teacher.impl.RecordingTask
import com.allalix.teacher.course.recording.contract.RecordingListPresent
import com.allalix.teacher.course.recording.contract.RecordingListView

class RecordingListPresenter(private val view: RecordingListView) : RecordingListPresent {

    private val task = RecordingTask()

    override fun loadRecordings(page: Int, pageSize: Int) {
        view.addDisposable(task.getRecordingList(page, pageSize)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<RecordingList>>() {
                    override fun handleNext(t: YxHttpResult<RecordingList>?) {
                        if (t != null && t.code == 0) {
                            view.showRecordingList(t)
                        } else {
                            view.loadMoreFailed()
                        }
                    }

                    override fun onError(t: Throwable) {
                        view.loadMoreFailed()
                    }
                }))
    }
}
