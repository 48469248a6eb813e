/*
 * Captures the generic HomeTask type as a Kodein TypeReference subclass, so its type argument is
 * kept.
 */
package com.allalix.teacher.learnanalysis.presenter

import com.github.salomonbrys.kodein.TypeReference
import com.allalix.hfs.repositories.teacher.impl.HomeTask

class LearnAnalysisSingleSubjectPresenterSpecialInlinedInstanceClosure : TypeReference<HomeTask>()
