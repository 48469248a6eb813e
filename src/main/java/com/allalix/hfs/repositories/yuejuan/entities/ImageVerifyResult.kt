/*
 * Holds a single mutable string, img, which defaults to empty.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class ImageVerifyResult(var img: String = ""
) : Serializable
