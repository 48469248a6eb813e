package com.allalix.teacher.paperanalysis.fragment

import com.google.gson.reflect.TypeToken
import com.allalix.hfs.repositories.teacher.entities.PaperDetail

class SubjectiveFragmentInitClassContrastChartDataClosure1x2x1 : TypeToken<List<PaperDetail.Scores>>() {
}
