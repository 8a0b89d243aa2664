// Stand-in for the host's protocol helper that sets a call's suspending handler.
package com.intellij.openapi.rd.util

import com.jetbrains.codeWithMe.model.RdCall

fun <TReq, TRes> RdCall<TReq, TRes>.setSuspendPreserveClientId(handler: suspend (TReq) -> TRes) {
  this.handler = handler
}
