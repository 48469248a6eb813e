/*
 * Collects colors and their state sets in two lists that stay index-aligned, because addState
 * appends to both together.
 */
package com.allalix.button.extensions

class ColorSelector {
    private val colors = ArrayList<Int>()

    private val stateSets = ArrayList<IntArray>()

    fun addState(color: Int, states: IntArray) {
        colors.add(color)
        stateSets.add(states)
    }

    fun getStateSets() = stateSets.toTypedArray()

    fun getColors() = colors.toIntArray()
}
