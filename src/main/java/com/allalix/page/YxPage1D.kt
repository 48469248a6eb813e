/*
 * Sets the YxPage1 image and text to fixed values. They are plain constants because YxPage1 reads
 * them while it is still being constructed, before this class's state exists.
 */
package com.allalix.page

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.allalix.yxdnaui.R
import java.util.HashMap

class YxPage1D @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxPage1(context, attrs, defStyleAttr) {


    override fun getImageResourse(): Int {
        return R.drawable.review_img_video
    }

    override fun getTextStr(): String {
        return "暂无课程回放"
    }


    /**
     * Not shared with YxPage or YxPage1; only this class's findCachedView stores views here.
     */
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
