/*
 * Registers ten task classes in a Kodein module so other code can get them by type from the
 * container. Every binding uses a provider, so each request builds a new object with its
 * no-argument constructor and nothing is shared between callers.
 */
package com.allalix.hfs.di.modules

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.provider
import com.allalix.hfs.repositories.teacher.impl.ClassDiagnosisTask
import com.allalix.hfs.repositories.teacher.impl.CommentTask
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.repositories.teacher.impl.MyStudentTask
import com.allalix.hfs.repositories.teacher.impl.PaperAnalysisTask
import com.allalix.hfs.repositories.teacher.impl.StudentAnswerTask
import com.allalix.hfs.repositories.teacher.impl.StudentFileTask
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask
import com.allalix.hfs.repositories.yuejuan.impl.OperationTask
import com.allalix.hfs.repositories.yuejuan.impl.Progress4AdminTask

/**
 * Nothing here can be injected until this module is imported into a Kodein container.
 */
val dsModule = Kodein.Module {
    bind<ClassDiagnosisTask>() with provider { ClassDiagnosisTask() }
    bind<HomeTask>() with provider { HomeTask() }
    bind<CommentTask>() with provider { CommentTask() }
    bind<MyStudentTask>() with provider { MyStudentTask() }
    bind<PaperAnalysisTask>() with provider { PaperAnalysisTask() }
    bind<StudentAnswerTask>() with provider { StudentAnswerTask() }
    bind<StudentFileTask>() with provider { StudentFileTask() }
    // The yuejuan tasks are bound the same way as the teacher tasks above.
    bind<MonitorTask>() with provider { MonitorTask() }
    bind<OperationTask>() with provider { OperationTask() }
    bind<Progress4AdminTask>() with provider { Progress4AdminTask() }
}
