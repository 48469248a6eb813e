/*
 * Runs the HomeTask class requests and passes their results to the view. Each call composes its
 * request with YxSchedulers.applyIoAndroidSchedulers, subscribes with a YxSubscriber, and hands
 * the resulting disposable to the view through addDisposable.
 */
package com.allalix.teacher.classmanager.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.repositories.teacher.request.ModifyTeacherClassesReq

class ClassPresenter(private val homeTask: HomeTask, private val classView: ClassContract.View): ClassContract.Presenter {
    override fun modifyClasses(list: ModifyTeacherClassesReq) {
        classView.addDisposable(homeTask.updateTeacherClasses(list)
            .compose(YxSchedulers.applyIoAndroidSchedulers())
            .subscribeWith(object :YxSubscriber<YxHttpResult<List<Classes>>>() {
                override fun handleNext(listYxHttpResult: YxHttpResult<List<Classes>>) {
                    // Only a result reporting isSuccess reaches the view. Any other result
                    // produces no view call and no toast here.
                    if (listYxHttpResult.isSuccess) {
                        classView.showModifiedClasses(listYxHttpResult.data)
                        classView.showToast("修改成功")
                    }
                }
            }))
    }

    override fun loadClasses() {
        classView.addDisposable(homeTask.classes2
            .compose(YxSchedulers.applyIoAndroidSchedulers())
            .subscribeWith(object :YxSubscriber<YxHttpResult<List<Classes>>>() {
                override fun handleNext(listYxHttpResult: YxHttpResult<List<Classes>>) {
                    // Success is checked here as code 0 rather than through isSuccess. Any other
                    // code leaves the view unchanged.
                    if (0 == listYxHttpResult.code) {
                        classView.showClasses(listYxHttpResult.data)
                    }
                }
            }))
    }

}
