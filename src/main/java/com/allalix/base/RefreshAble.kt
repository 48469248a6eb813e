/*
 * Default methods pass refresh calls to the delegate from getRefreshDelegate, so implementers only
 * hold the delegate.
 */
package com.allalix.base

interface RefreshAble{

  fun startRefresh() = getRefreshDelegate().startRefresh()

  fun stopRefresh() = getRefreshDelegate().stopRefresh()

  fun setRefreshing(refreshing:Boolean) = getRefreshDelegate().setRefreshing(refreshing)

  fun setRefreshDelegate(delegate: RefreshDelegate)

  fun getRefreshDelegate():RefreshDelegate
}
