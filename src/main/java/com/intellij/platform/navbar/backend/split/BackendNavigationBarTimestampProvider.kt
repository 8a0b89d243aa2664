/*
 * Turns a timestamp set sent from the client into a backend NavigationBarTimestamp bound to the
 * navigation bar node id and the matching project session of the current client session.
 */
package com.intellij.platform.navbar.backend.split

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.util.application
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import com.jetbrains.rd.ide.model.NavigationBarTimestampModel
import com.jetbrains.rd.ide.model.ProjectTimestampModel
import com.jetbrains.rd.platform.client.getProjectSession
import com.jetbrains.rdserver.actions.ActionTimestampSet
import com.jetbrains.rdserver.actions.BackendActionTimestampProvider

internal class BackendNavigationBarTimestampProvider : BackendActionTimestampProvider {
  /**
   * Sets built from a local data context carry no navigation bar timestamp.
   */
  override fun createSet(dataContext: DataContext): ActionTimestampSet = ActionTimestampSet.EMPTY

  override fun createSet(setModel: ActionTimestampSetModel): ActionTimestampSet {
    // A missing project model, navigation bar model, current session or project session each gives
    // the empty set; only the first model of each kind is used.
    val project = setModel.models.filterIsInstance<ProjectTimestampModel>().firstOrNull() ?: return ActionTimestampSet.EMPTY
    val timestampModel = setModel.models.filterIsInstance<NavigationBarTimestampModel>().firstOrNull() ?: return ActionTimestampSet.EMPTY
    val projectSession = ClientSessionsUtil.getCurrentSessionOrNull(application)?.getProjectSession(project.projectId) ?: return ActionTimestampSet.EMPTY

    return ActionTimestampSet(NavigationBarTimestamp(timestampModel.nodeId, projectSession))
  }
}
