// Stand-in for the host IDE's client sessions.
package com.intellij.openapi.client

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFileSystemItem
import com.intellij.util.Application
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

open class ClientSession {
  private val services = ConcurrentHashMap<Class<*>, Any>()
  fun <T : Any> registerService(serviceClass: Class<T>, instance: T) = services.put(serviceClass, instance)
  fun <T : Any> getService(serviceClass: Class<T>): T? = serviceClass.cast(services[serviceClass])
}

// selection: what the client's editor shows.
class ClientAppSession {
  val projectSessions = CopyOnWriteArrayList<ClientProjectSession>()
  @Volatile var selection: PsiFileSystemItem? = null
}

class ClientProjectSession(val appSession: ClientAppSession, val project: Project) : ClientSession() {
  init { appSession.projectSessions += this }
}

object ClientSessionsUtil {
  fun getCurrentSessionOrNull(application: Application): ClientAppSession? = application.currentSession
}
