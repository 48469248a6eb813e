/*
 * Shows an icon above a line of text inside the base page's head and bottom containers.
 * Construction inflates both pieces detached, fills them from the overridable getImageResourse and
 * getTextStr, then adds them to the containers. onFinishInflate later replaces those defaults with
 * headIcon and contentText from XML when they are set.
 */
package com.allalix.page

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allalix.yxdnaui.R
import java.util.HashMap

open class YxPage1 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxPage(context, attrs, defStyleAttr) {


    private val attrs: TypedArray
    val topView: View
    val contentView: View
    val imageView: ImageView
    val textView: TextView


    init {
        // Kept until onFinishInflate reads it and recycles it.
        this.attrs = context.obtainStyledAttributes(attrs, R.styleable.YxPage1, defStyleAttr, 0)
        topView = inflater.inflate(R.layout.yx_head_icon, null)
        contentView = inflater.inflate(R.layout.yx_bottom_text, null)
        imageView = topView.findViewById(R.id.iv_head)
        textView = contentView.findViewById(R.id.tv_content)
    }

    open fun getImageResourse(): Int {
        return R.drawable.mes_img_wxx

    }

    open fun getTextStr(): String {
        return "test"
    }

    /**
     * Runs after the first init, so the views it fills already exist. It calls open methods during
     * construction, so overrides must return values that need no subclass state.
     */
    init {
        imageView.setImageResource(getImageResourse())
        textView.text = getTextStr()
        headview.addView(topView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomView.addView(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Example: if XML sets contentText only, the text changes and the icon keeps the
        // getImageResourse default.
        attrs.getDrawable(R.styleable.YxPage1_headIcon)?.also {
            imageView.setImageDrawable(it)
        }
        attrs.getString(R.styleable.YxPage1_contentText)?.also {
            textView.setText(it)
        }
        attrs.recycle()
    }


    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    override fun clearCache() {
        viewCache?.clear()
    }

}
