/*
 * Holds Android and iOS key strings, both defaulting to empty.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class QQJoinKey(val android:String = "", val iOS:String = ""):Serializable
