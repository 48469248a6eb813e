/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.allalix.teacher.home.fragment

import android.content.DialogInterface

object HomeFragmentShowExplainDialogClosure1x1 : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
