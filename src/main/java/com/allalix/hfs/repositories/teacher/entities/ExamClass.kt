/*
 * Serializable record of one exam class.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class ExamClass(val grade:String="",
                     val id:String="",
                     val isMaster:Boolean=false,
                     var isVisible:Boolean=true,
                     val name:String="") :Serializable{
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore year.
     */
    var year:String?=null
}
