/*
 * Shows an explanatory dialog before asking an activity for runtime permissions, then hands the
 * actual request to Granter. Callers chain create, setPermissions and optionally setShowDialog,
 * then call check, which keeps the chosen permission list and flag in instance fields. check runs
 * the granted callback at once when nothing is missing. Otherwise it joins a rationale text per
 * missing permission and waits for the user's choice in the dialog. virtualOnCheck shows the same
 * dialog but requests no system permission.
 */
package com.allalix.common.utils

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.widget.TextView
import com.allalix.common.R
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.permission.Granter
import com.allalix.permission.callback.OnDeniedListener
import com.allalix.utils.extensions.onClick
import com.allalix.yxdnaui.NewDialog
import com.allalix.yxdnaui.newCustomDialog

class PermissionUtil(var activity: Activity) {
    private var newDialog: NewDialog? = null

    private val permissionMessages = mapOf(
            WRITE_EXTERNAL_STORAGE to "将访问您的文件，以进行文件保存和读取。",
            READ_EXTERNAL_STORAGE to "将访问您的文件，以进行文件保存和读取。",
            CALL_PHONE to "使用联系客服，点击拨打客服电话功能时，需要调用您的拨打电话权限，请授权获得您的拨打电话权限。",
            CAMERA to "将访问相机权限，以进行图片拍摄，用于修改头像，文件上传等"
    )

    /**
     * Stays empty until setPermissions is called; with no entries, check finds nothing missing and
     * calls the granted callback directly.
     */
    private var permissions: Array<out String> = arrayOf()

    /**
     * Not used by this class itself; it is passed on to Granter's setShowDialog when the request
     * is made.
     */
    private var showDialog: Boolean = true

    fun setShowDialog(show: Boolean): PermissionUtil {
        this.showDialog = show
        return this
    }

    fun setPermissions(vararg permissions: String): PermissionUtil {
        this.permissions = permissions
        return this
    }

    fun check(onGrantedListener: () -> Unit) {
        check(onGrantedListener, {})
    }

    /**
     * Explains the missing permissions in a dialog before requesting them; [content] replaces the built-in texts.
     */
    fun check(onGrantedListener: () -> Unit, onDeniedListener: () -> Unit, content: String? = null) {
        // Below Android M, permissions are granted at install time, so no dialog or request is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onGrantedListener()
            return
        }
        var isGranted = true
        var message = ""
        permissions.forEach { permission ->
            val permissionGranted = ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
            if (content == null || content.isEmpty()) {
                permissionMessages[permission]?.let {
                    // The contains test drops repeated texts, so requesting read and write storage
                    // together adds their shared sentence only once.
                    if (!message.contains(it) && permissionGranted) {
                        message += if (message.isNotEmpty()) "\n${permissionMessages[permission]}" else "${permissionMessages[permission]}"
                    }
                }
            } else {
                // A non-empty custom text replaces the built-in texts, even for permissions that
                // are already granted.
                message = content
            }
            if (isGranted && permissionGranted) {
                isGranted = false
            }
        }

        if (isGranted) {
            onGrantedListener()
            return
        }
        // If the previous dialog is still visible, neither callback is invoked for this call,
        // which prevents stacked dialogs.
        if (newDialog?.dialog?.isShowing == true) {
            return
        }
        newDialog = activity.newCustomDialog {
            val permissionDialogView = LayoutInflater.from(this@PermissionUtil.activity).inflate(R.layout.layout_dialog_permission_view, null)
            setContentView(permissionDialogView)
            findViewById<TextView>(R.id.title)!!.text = "权限申请"
            findViewById<TextView>(R.id.message)!!.text = message
            findViewById<TextView>(R.id.btn_close)!!.apply {
                text = "关闭"
                onClick {
                    onDeniedListener()
                    dialog.dismiss()
                }
            }
            findViewById<TextView>(R.id.btn_next)!!.apply {
                text = "同意"
                onClick {
                    dialog.dismiss()
                    // The system request happens only after the user taps agree, and the same
                    // permission list is passed through.
                    Granter.create2(this@PermissionUtil.activity)
                            .request(*permissions)
                            .setShowDialog(this@PermissionUtil.showDialog)
                            .setListeners({
                                onGrantedListener()
                            }, OnDeniedListener {
                                onDeniedListener()
                            })
                }
            }
            // Without a cancel path, the dialog closes only through one of its two buttons.
            setCancelable(false)
        }
        newDialog?.show()
    }

    /**
     * Calls onGrantedListener directly when agree is tapped, with no permission check or request.
     */
    fun virtualOnCheck(content: String, type: Int, onGrantedListener: () -> Unit, onDeniedListener: () -> Unit) {
        activity.newCustomDialog {
            val permissionDialogView = LayoutInflater.from(this@PermissionUtil.activity).inflate(R.layout.layout_dialog_permission_view, null)
            setContentView(permissionDialogView)
            findViewById<TextView>(R.id.title)!!.text = "权限申请"
            findViewById<TextView>(R.id.message)!!.text = content
            findViewById<TextView>(R.id.btn_close)!!.apply {
                text = "关闭"
                onClick {
                    onDeniedListener()
                    dialog.dismiss()
                }
            }
            findViewById<TextView>(R.id.btn_next)!!.apply {
                text = "同意"
                onClick {
                    // Only type 1 records a flag through CommonSp before the granted callback
                    // runs.
                    if (type == 1) {
                        CommonSp.markPermissionPictureShown()
                    }
                    onGrantedListener()
                    dialog.dismiss()
                }
            }
            setCancelable(false)
        }.show()
    }

    companion object {
        /**
         * Equivalent to calling the constructor, so it can start a builder chain.
         */
        fun create(activity: Activity): PermissionUtil {
            return PermissionUtil(activity)
        }
    }
}
