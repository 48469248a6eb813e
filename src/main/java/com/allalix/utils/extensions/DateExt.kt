/*
 * Formats epoch milliseconds and parses date strings back to milliseconds, with each call building
 * its own SimpleDateFormat; a parse failure prints its stack trace and yields 0.
 */
package com.allalix.utils.extensions

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

private val dateFormatHolder: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
    @SuppressLint("SimpleDateFormat")
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat()
    }
}

@SuppressLint("SimpleDateFormat")
fun Long.formatMillis(pattern: String = "yyyy-MM-dd HH:mm"): String {
    // Zero or negative millis give an empty string instead of a formatted time.
    if (this <= 0) return ""
    return SimpleDateFormat(pattern).format(Date(this))
}

@SuppressLint("SimpleDateFormat")
fun String.toTime(pattern: String = "yyyy-MM-dd HH:mm:ss"): Long {
    return try {
        SimpleDateFormat(pattern).parse(this).time
    } catch (e: ParseException) {
        e.printStackTrace()
        0
    }
}

@SuppressLint("SimpleDateFormat")
fun String.toTimeZ(): Long {
    return try {
        // Every "Z" becomes " UTC", so the space and the Z letter in the pattern read it as a zone
        // name.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z").parse(this.replace("Z", " UTC")).time
    } catch (e: ParseException) {
        e.printStackTrace()
        0
    }
}
