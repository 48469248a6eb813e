/*
 * Serializable list of KbLatex pieces holding one sub-question's explanation.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

class KbSubExplanation: ArrayList<KbLatex>(), Serializable
