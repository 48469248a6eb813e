package com.allalix.yxdnaui

/**
 * 收集 颜色-状态 对, 用于构造 ColorStateList
 */
class ColorSelector {
    private val colorList = ArrayList<Int>()

    private val stateList = ArrayList<IntArray>()

    fun addColor(color: Int, states: IntArray) {
        colorList.add(color)
        stateList.add(states)
    }

    val stateSets: Array<IntArray>
        get() = stateList.toTypedArray()

    val colors: IntArray
        get() = colorList.toIntArray()

    fun states(): Array<IntArray> = stateSets

    fun colors(): IntArray = colors
}
