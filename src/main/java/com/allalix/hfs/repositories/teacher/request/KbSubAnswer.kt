package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

class KbSubAnswer: ArrayList<KbSubAnswerItem>(), Serializable{
    /**
     * The contents of all answer items joined into one string.
     */
    val displayAnswerForChoice: String
        get() = this.flatten().joinToSortedString {
            it.content
        }
}
