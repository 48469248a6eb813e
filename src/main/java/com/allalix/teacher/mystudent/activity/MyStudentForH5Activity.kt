package com.allalix.teacher.mystudent.activity

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.entities.ExamClass
import com.allalix.hfs.repositories.teacher.entities.ExamClassData
import com.allalix.hfs.repositories.teacher.entities.ExamList
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.repositories.teacher.impl.TeacherTask
import com.allalix.hfs.utils.JsonUtils

/**
 * 我的学生（H5 首页入口 jumpMyStudents，不带参数）：取当前班级的最近一次考试，
 * 再取老师在该考试中的班级（按入学年份倒序、班级名排序），显示第一个班级的学生
 */
class MyStudentForH5Activity : MyStudentActivity() {

    override fun initClass() {
        val current = JsonUtils.fromJson<Classes>(TeacherSp.getClassInfo(), Classes::class.java)
        addDisposable(HomeTask().getExamList(current?.id)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<ExamList>>() {
                    override fun handleNext(result: YxHttpResult<ExamList>?) {
                        val exam = result?.data?.list?.firstOrNull()
                        classId = current?.id
                        role = current?.role
                        if (exam == null) {
                            loadExam()
                        } else {
                            examId = exam.id.toString()
                            initClassData()
                        }
                    }
                }))
    }

    private fun initClassData() {
        addDisposable(TeacherTask().getExamClassesData(examId ?: "", "")
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<ExamClassData>>() {
                    override fun handleNext(result: YxHttpResult<ExamClassData>?) {
                        val classes = ArrayList<ExamClass>()
                        result?.data?.papers?.forEach { paper ->
                            paper.classes.forEach { examClass ->
                                if (classes.none { it.id == examClass.id }) {
                                    classes.add(examClass)
                                }
                            }
                        }
                        classes.sortWith(MyStudentForH5ActivityInitClassDataInlinedThenByClosure(
                                MyStudentForH5ActivityInitClassDataInlinedCompareByDescendingClosure<ExamClass>()))
                        val examClass = classes.firstOrNull { it.id == classId } ?: classes.firstOrNull()
                        if (examClass != null) {
                            classId = examClass.id
                            role = if (examClass.isMaster) "班主任" else role
                        }
                        loadExam()
                    }
                }))
    }
}
