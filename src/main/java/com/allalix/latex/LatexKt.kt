/*
 * Helpers that read screen metrics and join lists of Latex items, putting the shared newline item
 * between non-empty groups.
 */
package com.allalix.latex

import android.content.Context

internal fun Context.getScreenWidth(): Int {
    return this.resources.displayMetrics.widthPixels
}

internal fun Context.getScreenHeight(): Int  {
    return this.resources.displayMetrics.heightPixels
}

internal fun Context.getScreenDensity(): Float  {
    return this.resources.displayMetrics.density
}

/**
 * Drops empty groups, appends t to each group, flattens, then removes the last t: [[a],[],[b]]
 * becomes [a, t, b], and an input with only empty groups gives an empty list.
 */
internal fun <T> List<List<T>>.flattenWith(t: T): List<T> {
    return this.filterNotEmpty()
            .map { items -> items + t }
            .flatten()
            .dropLast(1)
}

internal fun <T> List<List<T>>.filterNotEmpty(): List<List<T>> {
    return this.filter { it.isNotEmpty() }
}

/**
 * 将多行公式合并为一行。
 * 各行之间使用NEWLINE分隔。
 */
internal fun List<List<Latex>>.combineLatexSentence(): List<Latex> {
    return this.flattenWith(LatexConst.newline)
}

/**
 * 使用NEWLINE将两个公式合并
 */
internal fun List<Latex>.concat(data: List<Latex>): List<Latex> {
    // The newline goes in only when both sides are non-empty, so there is never a leading or
    // trailing blank line.
    if (this.isNotEmpty() && data.isNotEmpty()) {
        return this + LatexConst.newline + data
    }
    return this + data
}

/**
 * 将多段公式(如多个小题的解析)合并为一段，各段之间换行。
 */
fun List<List<Latex>>.toLatexList(): List<Latex> {
    return this.combineLatexSentence()
}

/**
 * 同[toLatexList]。
 */
fun List<List<Latex>>.toLatexs(): List<Latex> {
    return this.toLatexList()
}
