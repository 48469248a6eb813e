/*
 * Shows a form where the user types a new password twice and then confirms it. The confirm button
 * is enabled only while both fields hold non-blank text after trimming, and it is re-checked after
 * every edit to either field. Each field has its own switch icon. The icon is visible only while
 * its field has focus, and tapping it flips that field between masked and plain text. On confirm,
 * the raw text of both fields goes to ResetPasswordPresenter, which is built with this activity as
 * its view, and this activity supplies the finishPage and navigateToLogin callbacks of that view
 * contract.
 */
package com.allalix.yuejuan.login.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.common.view.YxEditText
import com.allalix.ui2.YxTitleBarA4
import com.allalix.utils.extensions.onClick
import com.allalix.yuejuan.login.R
import com.allalix.yuejuan.login.contract.ResetPasswordContract
import com.allalix.yuejuan.login.presenter.ResetPasswordPresenter

class ResetPasswordActivity : BaseActivity(), ResetPasswordContract.ResetPasswordView {
    
    /**
     * Read from the launching intent under USER_ID_KEY; stays null when the caller sends no such
     * extra.
     */
    private var userId: String? = null
    /**
     * Assigned in onCreate before initListeners registers any handler, so click callbacks always
     * see it set.
     */
    private lateinit var presenter: ResetPasswordPresenter
    
    /**
     * Per-field reveal state, where false means masked; each field flips independently, so the
     * first tap on a switch reveals that field's text.
     */
    private var newPwdVisible = false
    private var againPwdVisible = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kotlin_activity_reset_password)
        
        userId = intent.getStringExtra(USER_ID_KEY)
        presenter = ResetPasswordPresenter(this)
        
        initListeners()
    }
    
    private fun initListeners() {
        val titleBar = findViewById<YxTitleBarA4>(R.id.titleBar)!!
        onClick(titleBar.leftIconView) {
            finish()
        }
        
        // Both fields need a watcher because the enablement rule reads both; editing either one
        // re-runs updateConfirmButton.
        findViewById<YxEditText>(R.id.newPwdEt)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton()
            }
            
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            
            }
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            
            }
            
        })
        findViewById<YxEditText>(R.id.againInputEt)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButton()
            }
            
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            
            }
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            
            }
            
        })
        
        // INVISIBLE rather than GONE keeps the icon's space, so the field does not resize when
        // focus moves between fields.
        findViewById<YxEditText>(R.id.newPwdEt)!!.setFocusChangeListener(object : YxEditText.FocusChangeListener {
            override fun onFocusChanged(hasFocus: Boolean) {
                findViewById<ImageView>(R.id.newPwdSwitch)!!.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
            }
        })
        findViewById<YxEditText>(R.id.againInputEt)!!.setFocusChangeListener(object : YxEditText.FocusChangeListener {
            override fun onFocusChanged(hasFocus: Boolean) {
                findViewById<ImageView>(R.id.againPwdSwitch)!!.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
            }
        })
        
        onClick(findViewById<ImageView>(R.id.newPwdSwitch)!!) {
            toggleNewPwdVisibility()
        }

        onClick(findViewById<ImageView>(R.id.againPwdSwitch)!!) {
            toggleAgainPwdVisibility()
        }
        
        onClick(findViewById<TextView>(R.id.confirm)!!) {
            // Text is sent untrimmed even though enablement trims, so " abc " reaches the
            // presenter with its spaces.
            val newPwd = findViewById<YxEditText>(R.id.newPwdEt)?.text.toString()
            val againPwd = findViewById<YxEditText>(R.id.againInputEt)?.text.toString()
            presenter.resetPassword(newPwd, againPwd)
        }
    }
    
    private fun updateConfirmButton() {
        // Trimming means whitespace alone counts as empty, for example newPwd "abc" with again "
        // " leaves confirm disabled.
        findViewById<TextView>(R.id.confirm)!!.isEnabled = findViewById<YxEditText>(R.id.newPwdEt)!!.text.toString().trim().isNotEmpty() &&
                findViewById<YxEditText>(R.id.againInputEt)!!.text.toString().trim().isNotEmpty()
    }
    
    /**
     * Flips the state first, then sets the icon and transformation to match it, so the icon always
     * offers the opposite action to what is shown.
     */
    private fun toggleNewPwdVisibility() {
        newPwdVisible = newPwdVisible.not()
        if (newPwdVisible) {
            findViewById<ImageView>(R.id.newPwdSwitch)!!.setImageDrawable(resources.getDrawable(R.drawable.forget_pwd_icon_hide_pwd))
            // HideReturnsTransformationMethod shows the characters as typed; the icon switches to
            // the hide drawable so the next tap masks them again.
            findViewById<YxEditText>(R.id.newPwdEt)!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            findViewById<ImageView>(R.id.newPwdSwitch)!!.setImageDrawable(resources.getDrawable(R.drawable.forget_pwd_icon_show_pwd))
            findViewById<YxEditText>(R.id.newPwdEt)!!.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Puts the cursor after the last character once the transformation changes, for example at
        // position 6 for a six-character entry, so typing continues at the end.
        findViewById<YxEditText>(R.id.newPwdEt)!!.setSelection(findViewById<YxEditText>(R.id.newPwdEt)!!.text.toString().length)
    }

    /**
     * Same toggle applied to the confirmation field, using its own againPwdVisible flag and its
     * own views.
     */
    private fun toggleAgainPwdVisibility() {
        againPwdVisible = againPwdVisible.not()
        if (againPwdVisible) {
            findViewById<ImageView>(R.id.againPwdSwitch)!!.setImageDrawable(resources.getDrawable(R.drawable.forget_pwd_icon_hide_pwd))
            findViewById<YxEditText>(R.id.againInputEt)!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            findViewById<ImageView>(R.id.againPwdSwitch)!!.setImageDrawable(resources.getDrawable(R.drawable.forget_pwd_icon_show_pwd))
            findViewById<YxEditText>(R.id.againInputEt)!!.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        findViewById<YxEditText>(R.id.againInputEt)!!.setSelection(findViewById<YxEditText>(R.id.againInputEt)!!.text.toString().length)
    }
    
    /**
     * Closes only this screen and starts nothing else.
     */
    override fun finishPage() {
        finish()
    }

    /**
     * Opens LoginActivity without finishing this activity, so this screen stays on the back stack
     * unless finishPage is also called.
     */
    override fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }
    
    companion object {
        /**
         * Intent extra name that a launcher must use for the value to reach userId.
         */
        const val USER_ID_KEY = "user_id"
    }
}
