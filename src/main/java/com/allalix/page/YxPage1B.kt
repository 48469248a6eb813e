/*
 * Supplies a different fixed image and text to the YxPage1 layout. Both are constants, because
 * YxPage1 calls these getters from its init block, before any field of this class is set.
 */
package com.allalix.page

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.allalix.yxdnaui.R
import java.util.HashMap

class YxPage1B @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : YxPage1(context, attrs, defStyleAttr) {


    override fun getImageResourse(): Int {
        return R.drawable.mine_img_wls
    }

    override fun getTextStr(): String {
        return "你还没有老师哦~"
    }



    /**
     * Private to this class, apart from the maps in YxPage and YxPage1, and filled only by this
     * override.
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
