/*
 * Serializable list of KbLatex pieces making up one answer item.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

class KbSubAnswerItem: ArrayList<KbLatex>(), Serializable
