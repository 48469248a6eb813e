/*
 * Reports whether cached scan data exists in either TeacherSp or YueJuanSp.
 */
package com.allalix.teacher.utils

import android.text.TextUtils
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.cache.sharepreference.YueJuanSp

class ScanMethodUtil {

    companion object {

        fun hasCachedScanData(): Boolean {
            // True if an exam config is stored or the info JSON is neither null nor empty;
            // TeacherSp is checked first.
            val hasCachedData =
                TeacherSp.getExamConfig() != null || !TextUtils.isEmpty(
                    YueJuanSp.getInfoJson()
                )
            return hasCachedData
        }
    }
}
