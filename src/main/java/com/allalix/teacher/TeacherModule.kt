/*
 * Declares a Kodein module that binds seven task types, so any container that imports it can
 * supply them. Each binding is a provider, which builds a new instance on every retrieval rather
 * than caching one, so callers never share task state through the container.
 */
package com.allalix.teacher

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.provider
import com.allalix.teacher.classdiagnosis.task.ClassDiagnosisTask
import com.allalix.teacher.learnanalysis.task.CommentTask
import com.allalix.teacher.learnanalysis.task.HomeTask
import com.allalix.teacher.mystudent.task.MyStudentTask
import com.allalix.teacher.paperanalysis.task.PaperAnalysisTask
import com.allalix.teacher.paperanalysis.task.StudentAnswerTask
import com.allalix.teacher.studentfile.task.StudentFileTask

val teacherModule = Kodein.Module {

    // Each task is built with its no-argument constructor, so these bindings pull no other
    // dependencies from the container.
    bind<ClassDiagnosisTask>() with provider {
        ClassDiagnosisTask()
    }

    bind<HomeTask>() with provider {
        HomeTask()
    }

    bind<CommentTask>() with provider {
        CommentTask()
    }

    bind<MyStudentTask>() with provider {
        MyStudentTask()
    }

    bind<PaperAnalysisTask>() with provider {
        PaperAnalysisTask()
    }

    bind<StudentAnswerTask>() with provider {
        StudentAnswerTask()
    }

    bind<StudentFileTask>() with provider {
        StudentFileTask()
    }
}
