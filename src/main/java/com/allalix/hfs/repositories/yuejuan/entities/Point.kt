/*
 * A keyed, scored entry; only isCheck is mutable, so its checked state can change.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class Point(val key: String,
                 val merge: Boolean,
                 val name: String,
                 val score: Float,
                 var isCheck: Boolean) : Serializable
