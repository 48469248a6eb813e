package com.allalix.base

interface DefaultViewDelegate {

  fun showEmpty()

  fun showNoNet()

  fun hide()
}
