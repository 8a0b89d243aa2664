// Stand-in for the host protocol's nav bar model.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.image.BufferedImage
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.*

data class NavBarElementModel(val id: Long, val text: String, val icon: IconModel?, val isDirectory: Boolean, val isModuleRoot: Boolean,
                              val hasContainingFile: Boolean, val canNavigate: Boolean, val path: String?, val tooltip: String?)

class IconModel(val image: BufferedImage)

data class NavBarNavigateArgs(val nodeId: Long, val requestFocus: Boolean)

class NavigationBarModel {
  val getNavBarElements = RdCall<ActionTimestampSetModel, List<NavBarElementModel>>()
  val getChildren = RdCall<Long, List<NavBarElementModel>>()
  val navigate = RdSignal<NavBarNavigateArgs>()
  val updateNavBar = RdSignal<Unit>()
}

class RdCall<TReq, TRes> {
  var handler: (suspend (TReq) -> TRes)? = null

  /**
   * This runs the handler in place on the caller's thread. If the handler suspends, result stays
   * null and the !! throws. rd's sync instead sends the request over the protocol and waits for
   * the answer.
   */
  fun sync(request: TReq): TRes {
    var result: Result<TRes>? = null
    handler!!.startCoroutine(request, Continuation(EmptyCoroutineContext) { result = it })
    return result!!.getOrThrow()
  }
}

class RdSignal<T> {
  private val handlers = CopyOnWriteArrayList<(T) -> Unit>()

  fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    handlers += handler
    lifetime.onTermination { handlers -= handler }
  }

  fun fire(value: T) = handlers.forEach { it(value) }
}
