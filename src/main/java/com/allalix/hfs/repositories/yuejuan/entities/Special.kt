/*
 * Serializable holder of a single required flag, hideOtherPhone, with no default.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class Special (val hideOtherPhone: Boolean): Serializable
