/*
 * An offset-based pager: a subclass fetches one page in nextPage, and loadNextPage collects each
 * emitted page until a short page sets isEnd. Calling reset starts again from offset zero.
 */
package com.allalix.base

import io.reactivex.Flowable

abstract class Pagination<T>(private val limit: Int = 20) {

  var count: Int = 0

  private val items = ArrayList<T>()
  private var offset = 0

  var isEnd: Boolean = false
    private set

  fun getItemsCopy(): List<T> = items.toList()

  fun hasOffset(): Boolean = offset > 0

  fun isEmpty() = items.isEmpty()

  fun reset() {
    items.clear();
    offset = 0
    isEnd = false
  }

  // Advances the offset on each page; a short page marks the end
  fun loadNextPage(): Flowable<List<T>> = nextPage(offset, limit).doOnNext {
    // The offset moves by limit, not by the page size. With limit 20, pages of 20 and then 7 give
    // offset 40 and isEnd true.
    offset += limit
    if (it.size < limit) {
      isEnd = true
    }
    items.addAll(it)
  }

  protected abstract fun nextPage(offset: Int, limit: Int): Flowable<List<T>>

}
