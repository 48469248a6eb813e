/*
 * Encodes a bitmap as PNG bytes, shrinking large images first and returning null when compression
 * fails.
 */
package com.allalix.luti

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import kotlin.math.max

fun compressBitmap(options: BitmapFactory.Options, bm: Bitmap): ByteArray? {
    var compressBitmap = bm
    // Scale down so that the longer side is at most 1920 px
    if (options.outWidth > 1920f || options.outHeight > 1920f) {
        // Sizes come from options, not bm; for example, 3840x2160 gives a scale of 0.5 and a
        // 1920x1080 result.
        val scale = 1920f / max(options.outWidth, options.outHeight)
        compressBitmap = Bitmap.createScaledBitmap(
            bm,
            (options.outWidth * scale).toInt(),
            (options.outHeight * scale).toInt(),
            true
        )
    }
    val stream = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 90 is ignored.
    if (compressBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)) {
        return stream.toByteArray()
    }
    return null
}
