/*
 * Receives the errors that uiSubscribeBy reports by default, once registered through YxBase.init.
 */
package com.allalix.base

interface YxBaseHandler {

  fun handleError(throwable: Throwable)
}
