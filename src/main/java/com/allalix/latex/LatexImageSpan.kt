/*
 * Draws a non-text Latex item as a bitmap inline in a LatexTextView. getSize returns a width
 * scaled from the item's size and rewrites the font metrics so the line fits the image and stays
 * centred on it. draw paints the bitmap once there is one; on the first draw while the view is
 * still alive, it starts a Glide load of the content address. The load ends in LatexSpanTarget,
 * which calls onBitmapLoaded to set the drawable and invalidate the view, so the image shows on
 * the next draw. The view is held through a weak reference.
 */
package com.allalix.latex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import kotlin.math.sqrt

internal class LatexImageSpan(private val latex: Latex, textView: LatexTextView) : ReplacementSpan() {
    private var target: LatexSpanTarget? = null
    private var drawable: Drawable? = null
    private val textView: WeakReference<LatexTextView> = WeakReference(textView)
    private val density: Float = textView.context.getScreenDensity()
    /**
     * Scale used for TABLE and LATEX images, set to the text size divided by 60: with a 30px text
     * size, a formula image is drawn at half its pixel size.
     */
    private val baseSize:Float = textView.textSize /60.toFloat()
    private val paint = Paint()
    /**
     * Worked out once, on first access, then fixed; if the view has no width yet (0), only the
     * base or density scale applies. TEXT items throw, so this span may only wrap non-text items.
     */
    val scale by lazy {
        when (latex.type) {
            LatexType.IMAGE -> fitToScreen(density, getTextView()?.width ?: 0)
            LatexType.TABLE, LatexType.LATEX -> fitToWidth(baseSize, getTextView()?.width ?: 0)
            else -> throw IllegalArgumentException()
        }
    }
    /**
     * Rounded size in pixels, never below 1; for example, width 200 at scale 0.5 gives 100.
     */
    val spanWidth by lazy { (latex.width * scale).let { if (it < 1) 1 else it.roundToInt() } }
    val spanHeight by lazy { (latex.height * scale).let { if (it < 1) 1 else it.roundToInt() } }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = drawable
        if (drawable != null) {
            canvas.save()
            val metricsInt = paint.fontMetricsInt
            val descent = metricsInt.descent
            // Moves to the midpoint between ascent and descent, then up by half the span height,
            // so the image is centred vertically on the text.
            canvas.translate(x, y + descent - (descent - metricsInt.ascent) / 2 - spanHeight /2f)
            drawable.draw(canvas)
            canvas.restore()
        }

        val view = getTextView()
        // A null target means no load has started; it is assigned before the request, so later
        // draws do not start a second load.
        if (view != null && target == null) {
            target = LatexSpanTarget(this)
            Glide.with(view)
                    .asBitmap()
                    .load(latex.content)
                    .into(target!!)
        }
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        measureFontMetrics(fm, paint)
        return spanWidth
    }

    fun getTextView(): LatexTextView? = textView.get()

    private fun measureFontMetrics(fmi: Paint.FontMetricsInt?, paint: Paint) {
        this.paint.set(paint)
        if (fmi != null) {
            this.paint.getFontMetricsInt(fmi)
            adjustFontMetrics(fmi)
        }
    }

    /**
     * For example, with density 2 and no view width, a 2000x2000 image on a 1000x2000 screen has
     * area 16,000,000, so the scale drops to sqrt(2,000,000/4,000,000) ≈ 0.707.
     */
    private fun fitToScreen(density: Float, width: Int): Float {
        var scale = density

        if (width > 0) {
            if (latex.width * scale > width) {
                scale = width / latex.width.toFloat()
            }
        }

        // 图片面积不超过屏幕面积
        getTextView()?.context?.apply {
            val area = latex.width * scale * latex.height * scale
            val screenArea = getScreenWidth() * getScreenHeight()
            if (screenArea != 0 && screenArea < area) {
                scale = sqrt(screenArea.toDouble() / (latex.width * latex.height)).toFloat()
            }
        }

        return scale
    }

    private fun fitToWidth(baseSize: Float, width: Int): Float {
        var scale = baseSize
        if (width > 0) {
            if (latex.width * scale > width) {
                scale = width / latex.width.toFloat()
            }
        }

        return scale
    }

    private fun adjustFontMetrics(fmi: Paint.FontMetricsInt) {
        // Rounded midpoint of ascent and descent; ascent and descent are then set half the span
        // height either side of it, so the line box fits the image.
        val half = 0.5+ (fmi.ascent + (fmi.descent - fmi.ascent) / 2f)
        fmi.ascent = half.roundToInt() - spanHeight / 2
        fmi.descent = half.roundToInt() + spanHeight / 2
        fmi.top = fmi.ascent
        fmi.bottom = fmi.descent
    }

    internal fun onBitmapLoaded(bitmap: Bitmap) {
        val bmpDrawable = BitmapDrawable(null, bitmap)
        bmpDrawable.setBounds(0, 0, spanWidth, spanHeight)
        drawable = bmpDrawable
        getTextView()?.invalidate()
    }
}
