/*
 * Gson type token for a list of PaperDetail.Scores, used when deserializing that generic type.
 */
package com.allalix.teacher.paperanalysis.fragment

import com.google.gson.reflect.TypeToken
import com.allalix.hfs.repositories.teacher.entities.PaperDetail

class ClassScoresType : TypeToken<List<PaperDetail.Scores>>() {
}
