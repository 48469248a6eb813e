/*
 * Shows an icon over a title and a button on the base page's containers, using its own head and
 * bottom layouts and no XML attributes. The icon is fixed at construction, and callers attach a
 * click action to the button through either listener setter.
 */
package com.allalix.page

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allalix.yxdnaui.R
import java.util.HashMap

class YxPage2A @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxPage(context, attrs, defStyleAttr) {

    val topView: View
    val contentView: View
    val imageView: ImageView
    val titleView: TextView
    val btnView: TextView


    init {
        // Inflated with a null parent, so they stay detached until the second init adds them to
        // headview and bottomView.
        topView = inflater.inflate(R.layout.yx_head_icon2, null)
        contentView = inflater.inflate(R.layout.yx_bottom_text2, null)
        imageView = topView.findViewById(R.id.iv_head)
        titleView = contentView.findViewById(R.id.tv_title)
        btnView = contentView.findViewById(R.id.tv_btn)
    }

    fun getImageResourse(): Int {
        return R.drawable.img_wxh
    }


    init {
        imageView.setImageResource(getImageResourse())
        headview.addView(topView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomView.addView(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }




    /**
     * Both setters install the button's single click listener, so whichever is called last
     * replaces the other.
     */
    fun setOnRefreshClickListener(onClickListener: OnClickListener) {
        btnView.setOnClickListener(onClickListener)
    }

    fun setOnRefreshClickListener2(listener: (View) -> Unit) {
        // Wraps the Kotlin lambda and always passes btnView, the view that was clicked, to it.
        btnView.setOnClickListener { listener.invoke(btnView) }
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
