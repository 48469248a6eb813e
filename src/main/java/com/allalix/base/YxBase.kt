/*
 * Holds the shared error handler, which init must set before first use.
 */
package com.allalix.base

object YxBase {

  lateinit var handler: YxBaseHandler


  fun init(handler: YxBaseHandler) {
    YxBase.handler = handler
  }
}
