/*
 * List helpers: the first element or a default, a sorted character string built from mapped
 * elements, and a conditional transform.
 */
package com.allalix.hfs.repositories.teacher.request

/**
 * The lambda runs when the list is empty or its first element is null.
 */
inline fun <T> List<T>.firstOr(
        defaultValue: () -> T
): T {
    return firstOrNull() ?: defaultValue()
}

/**
 * 化简去重排序，默认先去空格，再去重，最后排序
 */
inline fun <T> List<T>.joinToSortedString(
        removeWhitespace: Boolean = true,
        distinct: Boolean = true,
        crossinline transformer: (T) -> String
): String {
    // Mapped strings are concatenated and then handled per character, so ["b a", "a c"] gives
    // b,a,a,c, then b,a,c, sorted to "abc".
    return joinToString("") { transformer(it) }
            .toList()
            .run { if (removeWhitespace) filterNot { it.isWhitespace() } else this }
            .run { if (distinct) distinct() else this }
            .sorted()
            .joinToString("") { it.toString() }
}

inline fun <T> List<T>.doWhen(
        predicate: Boolean,
        transformer: (List<T>) -> List<T>
): List<T> {
    // When the predicate is false, the same list is returned untouched.
    return if (predicate) transformer(this) else this
}
