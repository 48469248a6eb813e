/*
 * Regex checks for password, phone and number formats, plus an MD5 hex digest with optional
 * uppercase letters.
 */
package com.allalix.utils.extensions

import java.security.MessageDigest

fun String.isPassword() =
        "^[a-zA-Z0-9_]{6,20}$".toRegex().matches(this)

fun String.isPhoneNum() =
        "^1\\d{10}$".toRegex().matches(this)

fun String.toMd5(uppercase: Boolean = false): String {
    val instance = MessageDigest.getInstance("MD5")
    val bytes = this.toByteArray()
    instance.reset()
    instance.update(bytes)
    // Hex-encodes the MD5 digest of the input bytes.
    return StringBuilder().also { builder ->
        for (b in instance.digest()) {
            val s = b.toInt().and(0xff).toString(16).let {
                if (uppercase) {
                    it.uppercase()
                } else {
                    it
                }
            }
            // Pads single-digit hex so each byte yields two characters; for example, 0x0a becomes
            // "0a".
            if (s.length == 1) {
                builder.append(0)
            }
            builder.append(s)
        }
    }.toString()
}

/**
 * Needs at least one digit and allows one leading minus and one dot, so "-.5" and "3." match but
 * "." does not.
 */
fun String.isNumber(): Boolean =
        "-?(?=\\.?[0-9])[0-9]*+\\.?[0-9]*+".toRegex().matches(this)
