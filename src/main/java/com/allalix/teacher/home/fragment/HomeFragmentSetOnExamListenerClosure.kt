/*
 * ExamConfigList.AI callback whose invoke accepts the item and does nothing with it.
 */
package com.allalix.teacher.home.fragment

import com.allalix.hfs.repositories.teacher.entities.config.ExamConfigList

object HomeFragmentSetOnExamListenerClosure : (ExamConfigList.AI) -> Unit {

    override fun invoke(p1: ExamConfigList.AI) {
        // noop
    }

}
