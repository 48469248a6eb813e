/*
 * Touch handling for LatexTextView. A gesture detector, if one is set, can take the event first.
 * Otherwise a down or up touch is mapped to a text offset, and a LatexClickableSpan at that offset
 * is used: a down touch selects its range and an up touch calls its click.
 */
package com.allalix.latex

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView

class LatexMovementMethod : LinkMovementMethod() {

    private var detector: GestureDetector? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        detector?.apply {
            if (onTouchEvent(event)) {
                return detector!!.onTouchEvent(event)
            }
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Turns view coordinates into layout coordinates by removing padding and adding the
            // scroll offset, because Layout lookups work in layout space.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val spans = buffer.getSpans(off, off, LatexClickableSpan::class.java)

            // Only the first span found is used; when none is under the touch, the selection is
            // cleared and the event is reported as not handled.
            if (spans.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    spans[0].onClick(widget)
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(spans[0]),
                            buffer.getSpanEnd(spans[0]))
                }
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }
        return false
    }

    fun setGestureDetector(detector: GestureDetector) {
        this.detector = detector
    }
}
