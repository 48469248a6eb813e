/*
 * Process-wide UI style holder; STUDENT until setStyle changes it.
 */
package com.allalix.yxdnaui

object YxUi {

    private var style = YxUiStyleEnum.STUDENT

    fun setStyle(uiStyle: YxUiStyleEnum) {
        style = uiStyle
    }

    fun getStyle(): YxUiStyleEnum = style
}
