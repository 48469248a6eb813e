/*
 * Holds share content: title, body text, target URL and an integer platform code in
 * shardToPlatform, none of them defaulted.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class SharedObject(val title:String,
                        val content:String,
                        val sharedURL:String,
                        val shardToPlatform:Int):Serializable
