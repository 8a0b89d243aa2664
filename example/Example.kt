// The start: does the host's part for one project, then answers a client's nav bar requests from standard input.
package example

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.navbar.backend.NavBarItemProvider
import com.intellij.platform.navbar.backend.impl.DefaultNavBarItemProvider
import com.intellij.platform.navbar.backend.split.*
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFileSystemItem
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.*
import com.jetbrains.rd.ide.model.*
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.actions.BackendActionTimestampProvider
import java.io.File

/**
 * Makes the path absolute and drops "." and ".." parts, so "p/./src/.." and "p" give equal items.
 * An existing directory becomes a PsiDirectory, and anything else, even a missing path, becomes a
 * plain PsiFileSystemItem.
 */
fun psiItem(path: String): PsiFileSystemItem =
  VirtualFile(File(path).absoluteFile.normalize()).let { if (it.isDirectory) PsiDirectory(it) else PsiFileSystemItem(it) }

// A new client, now the current one, with a session for the project whose content root is projectDir.
fun connect(projectDir: String): Pair<ClientProjectSession, NavigationBarModel> {
  // The extension lists belong to companion objects that last for the whole process, so only the
  // first connect registers providers and later ones add no duplicates.
  if (NavBarItemProvider.EP_NAME.extensionList.isEmpty()) {
    NavBarItemProvider.EP_NAME.extensionList += DefaultNavBarItemProvider()
    BackendActionTimestampProvider.EP_NAME.extensionList += BackendNavigationBarTimestampProvider()
  }
  // A later connect replaces the current client, and PsiFileSystemItem.navigate writes to the
  // current client's selection.
  val client = ClientAppSession().also { application.currentSession = it }
  val root = psiItem(projectDir).virtualFile
  // The project id is the root's path, the same id that answer sends in ProjectTimestampModel.
  // Building the session also adds it to client.projectSessions.
  val session = ClientProjectSession(client, Project(root.path, listOf(root)))
  session.registerService(BackendNavigationBarHost::class.java, BackendNavigationBarHost())
  val model = NavigationBarModel()
  // The host service is registered before the listener gets the model. Until a handler is set on a
  // call, its sync fails on handler!!.
  BackendNavigationBarExtListener().extensionCreated(Lifetime.Eternal, session, model)
  return session to model
}

/**
 * The command is the first word, and the argument is everything after the first space. "bar 42"
 * asks for the bar from node 42. A plain "bar" gives an argument of "", so only the project model
 * is sent.
 */
fun answer(session: ClientProjectSession, model: NavigationBarModel, request: String): List<NavBarElementModel> {
  val argument = request.substringAfter(' ', "")
  // "children" or "navigate" without a number throws NumberFormatException from toLong.
  when (request.substringBefore(' ')) {
    "open" -> session.appSession.selection = psiItem(argument)
    "bar" -> return model.getNavBarElements.sync(ActionTimestampSetModel(
      listOfNotNull(ProjectTimestampModel(session.project.id), argument.toLongOrNull()?.let(::NavigationBarTimestampModel))))
    "children" -> return model.getChildren.sync(argument.toLong())
    "navigate" -> model.navigate.fire(NavBarNavigateArgs(argument.toLong(), true))
    else -> println("requests: open PATH | bar [NODE_ID] | children NODE_ID | navigate NODE_ID")
  }
  // "open", "navigate" and the usage case all return no elements.
  return emptyList()
}

fun main(args: Array<String>) {
  // args[0], the project's content root, is required.
  val (session, model) = connect(args[0])
  model.updateNavBar.advise(Lifetime.Eternal) { println("updateNavBar") }
  // The loop ends at end of input, where readlnOrNull gives null.
  for (request in generateSequence(::readlnOrNull)) {
    // A blank line trims to "" and prints the usage. Only a bad number is caught; any other
    // exception ends main.
    try { answer(session, model, request.trim()).forEach(::println) } catch (e: NumberFormatException) { println(e.message) }
  }
}
