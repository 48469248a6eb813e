/*
 * Glide target sized to the span's width and height; it hands the loaded bitmap back to its
 * LatexImageSpan to draw.
 */
package com.allalix.latex

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class LatexSpanTarget(private val span: LatexImageSpan) : SimpleTarget<Bitmap>(span.spanWidth, span.spanHeight) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        span.onBitmapLoaded(resource)
    }
}
