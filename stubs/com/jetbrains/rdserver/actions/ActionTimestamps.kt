// Stand-in for the host's action engine.
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.platform.navbar.backend.NavBarItem
import com.intellij.platform.navbar.backend.Pointer
import com.intellij.platform.navbar.backend.impl.DefaultNavBarItem
import com.jetbrains.rd.ide.model.ActionTimestampSetModel

interface ActionTimestamp {
  fun patch(data: MutableMap<String, Any>)
}

class ActionTimestampSet(vararg val timestamps: ActionTimestamp) {
  companion object { val EMPTY = ActionTimestampSet() }
}

interface BackendActionTimestampProvider {
  fun createSet(dataContext: DataContext): ActionTimestampSet
  fun createSet(setModel: ActionTimestampSetModel): ActionTimestampSet

  companion object { val EP_NAME = ExtensionPointName<BackendActionTimestampProvider>() }
}

// The client's selection, patched by the providers' timestamps.
fun createDataContext(appSession: ClientAppSession, place: String, setModel: ActionTimestampSetModel): DataContext {
  val data = HashMap<String, Any>()
  appSession.selection?.let { data[NavBarItem.NAVBAR_ITEM_KEY.name] = Pointer { DefaultNavBarItem(it) } }
  for (provider in BackendActionTimestampProvider.EP_NAME.extensionList) {
    provider.createSet(setModel).timestamps.forEach { it.patch(data) }
  }
  return DataContext(data::get)
}
