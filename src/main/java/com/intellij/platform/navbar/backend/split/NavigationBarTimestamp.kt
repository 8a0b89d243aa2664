package com.intellij.platform.navbar.backend.split

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.platform.navbar.backend.NavBarItem
import com.intellij.platform.navbar.backend.Pointer
import com.jetbrains.rd.ide.requests.PatchEngineException
import com.jetbrains.rdserver.actions.ActionTimestamp

/**
 * The nav bar node the client acted on: the bar starts at its item.
 */
internal class NavigationBarTimestamp(private val nodeId: Long, private val projectSession: ClientProjectSession) : ActionTimestamp {
  /**
   * Runs after createDataContext has put in the selection's item, so this node replaces it as the
   * bar's start.
   */
  override fun patch(data: MutableMap<String, Any>) {
    // An unknown id, or one whose lifetime has ended, can't be applied.
    val (_, item) = BackendNavigationBarHost.getInstance(projectSession)[nodeId] ?: throw PatchEngineException("No nav bar node $nodeId")
    data[NavBarItem.NAVBAR_ITEM_KEY.name] = Pointer { item }
  }
}
