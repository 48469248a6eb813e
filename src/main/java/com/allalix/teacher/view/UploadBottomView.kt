/*
 * Shows a bottom bar for an upload status: constructing it inflates its layout into itself, and
 * updateStatus stores the status and subject and makes at most one of two child sections visible.
 * In the to-do state, a button click runs the registered callback and then opens WebViewActivity
 * with a URL built from the stored subject.
 */
package com.allalix.teacher.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.allalix.common.CommonConstants
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.repositories.teacher.entities.OriginStatusEnumType
import com.allalix.teacher.R
import com.allalix.utils.extensions.click

class UploadBottomView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Defaults to a no-op, so a click before setOnUploadTodo is called still opens the page.
     */
    private var uploadTodoListener: () -> Unit = {}

    /**
     * Nothing is shown from this default until updateStatus runs; until then the children keep the
     * visibility they were inflated with.
     */
    private var status: OriginStatusEnumType = OriginStatusEnumType.UPLOAD_TODO

    private var subject: String = ""

    init {
        initAttributes(attrs)
    }

    fun setOnUploadTodo(onUploadTodo: () -> Unit = {}) {
        uploadTodoListener = onUploadTodo
    }

    fun updateStatus(style: OriginStatusEnumType, subject: String) {
        this.status = style
        this.subject = subject
        updateStyle(status)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        applyAttributes(attrs)
        inflateLayout()
    }

    private fun applyAttributes(attrs: AttributeSet?) {
    }

    private fun inflateLayout() {
        // attachToRoot is true, so the inflated children become children of this view, which is
        // where the findViewById calls search.
        LayoutInflater.from(context).inflate(R.layout.layout_origin_upload_bottom, this, true)
    }

    private fun hideLayouts() {
        findViewById<View>(R.id.todoLayout)?.visibility = View.GONE
        findViewById<View>(R.id.processLayout)?.visibility = View.GONE
    }

    private fun updateStyle(type: OriginStatusEnumType) {
        // Hiding both sections first leaves only the one chosen below visible, whatever the
        // previous status was.
        hideLayouts()
        when (type) {
            OriginStatusEnumType.UPLOAD_TODO -> {
                findViewById<View>(R.id.todoLayout)?.visibility = View.VISIBLE
                // The click handler calls the callback before it starts the activity.
                findViewById<TextView>(R.id.uploadTodoBtn)?.click {
                    uploadTodoListener()
                    val intent = Intent(context, WebViewActivity::class.java)
                    // subject is read when the button is clicked, so a later updateStatus changes
                    // which URL opens.
                    intent.putExtra("url", CommonConstants.uploadTodoUrl(subject))
                    context.startActivity(intent)
                }
            }
            OriginStatusEnumType.UPLOAD_PROCESS -> {
                findViewById<View>(R.id.processLayout)?.visibility = View.VISIBLE
            }
            // Both sections were already hidden at the top of the method, so success and any other
            // status show neither section.
            OriginStatusEnumType.UPLOAD_SUCCESS -> {
                hideLayouts()
            }
            else -> {
                hideLayouts()
            }
        }
    }
}
