package com.allalix.teacher.utils

class BuryingPointUtils {

    companion object {
        /**
         * These maps live in the companion, so entries persist for the process until clearAll.
         */
        private val readPaperFlags = HashMap<String, Boolean>()
        private val submittedPaperFlags = HashMap<String, Boolean>()


        // Returns whether paperId was already recorded; records it on the first call
        fun markPaperRead(paperId: String): Boolean {
            // "-1" is never recorded, so every call with it returns false.
            if (paperId == "-1") {
                return false
            }

            // Only true is ever stored. The first call for an id returns false and later calls
            // return true.
            val trueExist = submittedPaperFlags[paperId]
            return if (trueExist == null) {
                submittedPaperFlags[paperId] = true
                false
            } else {
                trueExist
            }
        }

        // Returns whether paperId was already recorded; records it on the first call
        fun markPaperSubmitted(paperId: String): Boolean {
            if (paperId == "-1") {
                return false
            }
            val readExist = readPaperFlags[paperId]
            return if (readExist == null) {
                readPaperFlags[paperId] = true
                false
            } else {
                readExist
            }
        }

        /**
         * Empties both maps, so each id again returns false on its next call.
         */
        fun clearAll(){
            readPaperFlags.clear()
            submittedPaperFlags.clear()
        }

    }
}
