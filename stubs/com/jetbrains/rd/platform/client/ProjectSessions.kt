// Stand-in for the host's session lookup: a client's session for a project id.
package com.jetbrains.rd.platform.client

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession

fun ClientAppSession.getProjectSession(projectId: String): ClientProjectSession? =
  projectSessions.firstOrNull { it.project.id == projectId }
