/*
 * Default methods forward load-more state and list data to the BaseQuickAdapter that getAdapter
 * returns, so implementers only need to store the adapter.
 */
package com.allalix.base

import com.chad.library.adapter.base.BaseQuickAdapter

interface LoadMoreAble<Entity>{

  fun loadMoreComplete() = getAdapter().loadMoreComplete()

  fun loadMoreEnd() = getAdapter().loadMoreEnd()

  fun loadMoreFail() = getAdapter().loadMoreFail()

  fun setLoadMoreEnabled(enabled:Boolean) = getAdapter().setEnableLoadMore(enabled)

  fun setNewData(data: List<Entity>) = getAdapter().setNewData(data)

  /**
   * The cast picks the adapter's Collection overload of addData.
   */
  fun addData(data: List<Entity>) = getAdapter().addData(data as Collection<Entity>)

  fun resetLoadMore() = getAdapter().notifyLoadMoreToLoading()

  fun setAdapter(adapter: BaseQuickAdapter<Entity,*>)

  fun getAdapter():BaseQuickAdapter<Entity,*>
}
