/*
 * Serializable list of KbLatex pieces holding one sub-question's solution.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

class KbSubSolution: ArrayList<KbLatex>(), Serializable
