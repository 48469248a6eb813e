/*
 * Inflates the shared page layout into this LinearLayout and exposes its head and bottom
 * containers for subclasses to fill. An id-to-view map lets repeated lookups of an id skip
 * findViewById until clearCache empties it.
 */
package com.allalix.page

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.allalix.yxdnaui.R
import java.util.HashMap

open class YxPage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup runs on first use, after init has inflated the layout that holds this
     * id.
     */
    val headview by lazy { findViewById<ViewGroup>(R.id.ll_head) }
    val bottomView by lazy { findViewById<ViewGroup>(R.id.ll_bottom) }
    val inflater: LayoutInflater = LayoutInflater.from(context)


    init {
        inflater.inflate(R.layout.yx_page, this, true)
    }


    // Views looked up by id, kept so repeated lookups skip findViewById
    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        // A miss and a cached null both land here, so an id with no view is searched again on
        // every call.
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    open fun clearCache() {
        viewCache?.clear()
    }


}
