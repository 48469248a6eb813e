/*
 * Posts one teacher-side operation log entry inside an OperateLogReq. The entry is a plain Operate
 * when no exam id is given, or an ExamOperate tagged with the exam id otherwise. The request is
 * subscribed on the IO scheduler.
 */
package com.allalix.hfs.repositories.teacher.impl

import android.text.TextUtils
import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.request.ExamOperate
import com.allalix.hfs.repositories.teacher.request.Operate
import com.allalix.hfs.repositories.teacher.request.OperateLogReq
import com.allalix.hfs.repositories.teacher.service.TeacherService
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class OperateLogTask {
    val teacherService = ServiceCreator.create(TeacherService::class.java)

    //教师端操作埋点
    fun operateLog(id: Int = 0, examid: String = ""): Flowable<YxHttpResult<*>> {
        return teacherService
                .postOperateLog(OperateLogReq()
                        .apply {
                            // An empty examid, including the default, selects the plain entry. For
                            // example, operateLog(3) adds Operate(3), while operateLog(3, "e1")
                            // adds ExamOperate("e1") with id set to 3.
                            if (TextUtils.isEmpty(examid)) {
                                this.datas.add(Operate(id))
                            } else {
                                val datas = this.datas
                                datas.add(ExamOperate(examid).apply { this.id = id })
                            }
                        }).subscribeOn(Schedulers.io())
    }
}
