package com.allalix.base

interface BasePresenter<V> {

  val view: V
}
