/*
 * Shows a full-screen share dialog whose background and content fade in on show and fade out on
 * dismiss. The real dismissal runs after a delay, and only if the host activity is not already
 * destroyed or finishing. bg and contentLy are lateinit and are assigned only by Builder.create,
 * so show or dismiss on a dialog built any other way fails on the uninitialized property. In the
 * Builder, tapping WeChat or QQ reports an event, passes that platform to the optional callback
 * and then dismisses.
 */
package com.allalix.teacher.inviteparent.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import com.umeng.socialize.bean.SHARE_MEDIA
import com.allalix.common.umeng.EventUtils
import com.allalix.common.utils.share.YxShareUtils
import com.allalix.teacher.R
import com.allalix.utils.extensions.onViewClick

class InviteShareDialog(context: Context) : Dialog(context, android.R.style.Theme_Light_NoTitleBar) {

    /**
     * This delay matches animationDuration, so the underlying dismiss runs once the 300 ms
     * fade-out has ended.
     */
    private val dismissDelay = 300
    private val animationDuration = 300
    private lateinit var bg: View
    private lateinit var contentLy: View

    init {
        // The fully transparent drawable removes the theme's window background, so the inflated bg
        // view supplies the visible backdrop.
        val alphaDrawable = ColorDrawable()
        alphaDrawable.alpha = 0
        window?.setBackgroundDrawable(alphaDrawable)
        setCanceledOnTouchOutside(false)
    }

    override fun dismiss() {
        bg.startAnimation(fadeOutAnimation())
        contentLy.startAnimation(fadeOutAnimation())
        // Dismiss only after the fade-out, and only while the host activity is still alive
        bg.postDelayed(
                {
                    // findActivity unwraps the context, and the dialog's own context is the
                    // fallback when no Activity is found.
                    val context = findActivity() ?: context
                    if (context is Activity) {

                        // Activity.isDestroyed exists only from API 17, so older devices check
                        // isFinishing instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!context.isDestroyed) {
                                super@InviteShareDialog.dismiss()
                            }
                        } else {
                            if (!context.isFinishing) {
                                super@InviteShareDialog.dismiss()
                            }
                        }
                    } else {
                        super@InviteShareDialog.dismiss()
                    }
                }, dismissDelay.toLong())
    }

    /**
     * Follows the baseContext chain of ContextWrapper layers until an Activity appears, and
     * returns null when the chain ends without one.
     */
    private fun findActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    override fun show() {
        super.show()
        bg.startAnimation(fadeInAnimation())
        contentLy.startAnimation(fadeInAnimation())
    }

    private fun fadeInAnimation(): Animation {
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = animationDuration.toLong()
        return alphaAnimation
    }

    private fun fadeOutAnimation(): Animation {
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = animationDuration.toLong()
        // fillAfter keeps the views transparent during the delay before the dialog is removed, so
        // they do not snap back to full opacity.
        alphaAnimation.fillAfter = true
        return alphaAnimation
    }

    class Builder(private val context: Context) {

        private var shareClickCallBack: YxShareUtils.ShareClickCallBack? = null

        fun setShareClickCallBack(shareClickCallBack: YxShareUtils.ShareClickCallBack): Builder {
            this.shareClickCallBack = shareClickCallBack
            return this
        }

        fun create(): InviteShareDialog {
            val dialog = InviteShareDialog(context)
            val view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_invite, null)
            dialog.bg = view.findViewById<View>(R.id.ll_dialog_bg)
            dialog.contentLy = view.findViewById<LinearLayout>(R.id.ll_dialog_content)
            view.findViewById<LinearLayout>(R.id.wechat_ly).onViewClick {
                EventUtils.reportEvent(context, "uc_yqzc_wxtstc_Bfxdwx")
                shareClickCallBack?.onShare(SHARE_MEDIA.WEIXIN)
                dialog.dismiss()
            }
            view.findViewById<LinearLayout>(R.id.qq_ly).onViewClick {
                EventUtils.reportEvent(context, "uc_yqzc_wxtstc_Bfxdqq")
                shareClickCallBack?.onShare(SHARE_MEDIA.QQ)
                dialog.dismiss()
            }
            // The close button only dismisses, with no event and no callback.
            view.findViewById<ImageView>(R.id.close_iv).onViewClick { dialog.dismiss() }
            dialog.setContentView(view)
            return dialog
        }
    }
}
