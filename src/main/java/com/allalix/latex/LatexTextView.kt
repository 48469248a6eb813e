/*
 * Shows a list of Latex items as one spannable text. TEXT items are parsed as HTML with their line
 * breaks kept, and other items become image spans that load and draw their picture. setLatexs
 * stores the list and rebuilds the text, and restoring saved state rebuilds it as well. Spans are
 * created only during a rebuild, so listeners and the image-click setting must be in place before
 * setLatexs.
 */
package com.allalix.latex

import android.content.Context
import android.os.Build
import android.os.Parcelable
import android.support.v7.widget.AppCompatTextView
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.View
import android.widget.TextView
import kotlin.jvm.JvmOverloads

/**
 * 根据latex相关信息解析并生成Spannable(SpannableString)字符串，并在TextView上展示。
 */
class LatexTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {


    /**
     * Setting this swaps in the shared LinkMovementMethod, which handles every ClickableSpan; this
     * replaces any LatexMovementMethod together with its gesture detector.
     */
    var latexClickListener:(latex: Latex) -> Unit = {}
            set(value) {
                field = value
                movementMethod = LinkMovementMethod.getInstance()
            }

    private val latexList = mutableListOf<Latex>()
    private var imageClickable: Boolean = false
    private var clickListener: LatexClickListener? = null

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.LatexTextView)
        // Image clicks are on by default when the attribute is absent.
        imageClickable = t.getBoolean(R.styleable.LatexTextView_ImageClickable, true)
        setImageClickable(imageClickable)
        this.includeFontPadding = false
        t.recycle()
    }
    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        rebuildText()
    }

    fun setGestureDetector(detector: GestureDetector) {
        // Has an effect only while LatexMovementMethod is active; after setImageClickable(false),
        // or after latexClickListener is set, the detector is dropped without notice.
        if (movementMethod is LatexMovementMethod) {
            (movementMethod as LatexMovementMethod).setGestureDetector(detector)
        }
    }

    /**
     * 默认为true；设置为false时不添加LatexClickableSpan，并使用默认的MovementMethod
     */
    fun setImageClickable(imageClickable: Boolean) {
        this.imageClickable = imageClickable
        // Each call creates a new LatexMovementMethod, so a gesture detector set earlier has to be
        // set again.
        movementMethod = if (this.imageClickable) LatexMovementMethod() else defaultMovementMethod
    }

    /**
     * 设置Latex列表
     */
    fun setLatexs(latexs: List<Latex>) {
        latexList.clear()
        latexList.addAll(latexs)
        rebuildText()
    }

    /**
     * 点击图片或表格之后会触发LatexClickListener#onLatexClick
     */
    fun setLatexClickListener(latexClickListener: LatexClickListener) {
        clickListener = latexClickListener
    }

    private fun rebuildText() {
        val sb = SpannableStringBuilder()
        latexList.forEach { latex ->
            val span = createSpannable(latex)
            sb.append(span)
        }
        // 结尾追加一个空格
        sb.append(" ")

        // Posting defers setText to the view's message queue, so the displayed text changes only
        // after the current call returns.
        post {
            setText(sb, TextView.BufferType.SPANNABLE)
        }
    }

    private fun createSpannable(latex: Latex): SpannableString {
        // Non-text items keep their content string as characters covered by the image span, plus a
        // clickable span that calls the lambda listener.
        val spannable = if (latex.type != LatexType.TEXT) {
            val content = latex.content
            SpannableString(content).apply {
                setSpan(LatexImageSpan(latex, this@LatexTextView), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(createClickSpan(latex), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // clickListener is read at build time, so a listener set later has no effect until
                // the next rebuild.
                if (imageClickable && clickListener != null) {
                    if (latex.type == LatexType.IMAGE || latex.type == LatexType.TABLE) {
                        setSpan(LatexClickableSpan(this@LatexTextView.clickListener!!, latex), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        } else {
            // Newlines are turned into <br> because HTML parsing would otherwise collapse them
            // into spaces.
            val html = latex.content.replace("\n", "<br>")
            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            else @Suppress("DEPRECATION") Html.fromHtml(html)

            SpannableString(spanned)
        }
        return spannable
    }

    private fun createClickSpan(latex: Latex): ClickableSpan {
        return object :ClickableSpan(){
            override fun onClick(p0: View) {
                latexClickListener.invoke(latex)
            }
        }

    }
}
