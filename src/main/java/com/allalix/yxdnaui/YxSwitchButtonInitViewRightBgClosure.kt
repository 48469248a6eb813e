/*
 * Adds the button's selected right shape before its default one to a StateListDrawable, so the
 * selected entry is checked first.
 */
package com.allalix.yxdnaui

import android.graphics.drawable.StateListDrawable

internal class YxSwitchButtonInitViewRightBgClosure(val button: YxSwitchButton): (StateListDrawable) -> Unit {

    override fun invoke(sd: StateListDrawable) {
        sd.addStateDrawable(selected = true) {
            button.rightelSectedshap
        }
        sd.addStateDrawable {
            button.rightDefaultshap
        }
    }
}
