/*
 * Receives the start, stop and set calls that RefreshAble forwards.
 */
package com.allalix.base

interface  RefreshDelegate{

  fun startRefresh()

  fun setRefreshing(refreshing:Boolean)

  fun stopRefresh()
}
