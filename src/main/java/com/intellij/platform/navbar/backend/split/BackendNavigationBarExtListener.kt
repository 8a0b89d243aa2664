/*
 * Answers navigation-bar requests from a remote client session by serving three protocol calls on
 * the NavigationBarModel. For a client context, it finds the selected nav bar item and walks up
 * through its parents, turning each item into an element model. Each model's id is registered in
 * the session's BackendNavigationBarHost under a shared lifetime, and the resulting chain is
 * cached per selected item. Later child and navigate requests carry those ids, so they can only
 * resolve items registered earlier. Parent and child lookups go through the NavBarItemProvider
 * extensions inside read actions.
 */
package com.intellij.platform.navbar.backend.split

import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.platform.navbar.NavBarItemPresentationData
import com.intellij.platform.navbar.backend.NavBarItem
import com.intellij.platform.navbar.backend.NavBarItemProvider
import com.intellij.platform.navbar.backend.impl.DefaultNavBarItem
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiDirectoryContainer
import com.intellij.psi.PsiFileSystemItem
import com.jetbrains.codeWithMe.model.NavBarElementModel
import com.jetbrains.codeWithMe.model.NavigationBarModel
import com.jetbrains.rd.ide.requests.PatchEngineException
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.actions.createDataContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * BackendNavigationBarExtListener is a listener class that handles
 * the creation and interaction within the navigation bar for split
 * clients.
 *
 * This class is responsible for:
 * - Creating and managing navigation bar elements for split client
 * - Handling navigation actions such as navigating to items.
 * - Generating child elements for navigation nodes.
 *
 */
internal class BackendNavigationBarExtListener : SolutionExtListener<NavigationBarModel> {

  override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: NavigationBarModel) {
    // Returns the selected item first, then its ancestors in order up to the topmost one no
    // provider can find a parent for; it returns an empty list when the context has no selected
    // item.
    model.getNavBarElements.setSuspendPreserveClientId { ts ->
      val dataContext = try {
        createDataContext(session.appSession, "", ts)
      }
      catch (e: PatchEngineException) {
        // A single element with id -1 tells the client that the context could not be built yet.
        return@setSuspendPreserveClientId listOf(RetryModel)
      }
      withContext(Dispatchers.Default) {
        readAction {
          NavBarItem.NAVBAR_ITEM_KEY.getData(dataContext)
            ?.dereference()
            ?.let { selected ->
              val nodeDataHost = BackendNavigationBarHost.getInstance(session)
              // On a cache miss, the whole chain is registered under one fresh lifetime, so all
              // its ids share the same validity.
              nodeDataHost.getModel(selected) ?: nodeDataHost.nextLifetime().let { modelLifetime ->
                generateSequence(selected) { findParent(it) }
                  .map { toModel(it, modelLifetime, session) }
                  .toList()
                  .also { nodeDataHost.putModel(modelLifetime, selected, it) }

              }
            }

        }
      }.orEmpty()
    }

    model.navigate.advise(Lifetime.Eternal) { args ->
      val navigatable = BackendNavigationBarHost.getInstance(session).getData(args.nodeId) as? Navigatable ?: return@advise
      navigatable.navigate(args.requestFocus)
      // Tells the client to refresh, because navigating may have changed the selection.
      model.updateNavBar.fire(Unit)
    }

    model.getChildren.setSuspendPreserveClientId { nodeId ->
      val (nodeModelLifetime, selected) = BackendNavigationBarHost.getInstance(session).get(nodeId) ?: return@setSuspendPreserveClientId emptyList()
      withContext(Dispatchers.Default) {
        readAction {
          // The node's child items, from every provider.
          NavBarItemProvider.EP_NAME.extensionList
            .flatMap { it.findChildren(selected) }
            .map { toModel(it, nodeModelLifetime, session) }
        }
      }
    }
  }

  /**
   * Registers the item with the host and returns a model keyed by the id it gets back. Fields
   * taken from PSI data are left false or null when the item is not a DefaultNavBarItem.
   */
  private fun toModel(item: NavBarItem, itemLifetime: Lifetime, session: ClientProjectSession): NavBarElementModel {
    // Throws if a provider supplies a presentation of any other type.
    val presentation = item.presentation() as NavBarItemPresentationData
    val data = (item as? DefaultNavBarItem)?.data
    val navigatable = data as? Navigatable
    val registeredId = BackendNavigationBarHost.getInstance(session).putItem(itemLifetime, item)
    return NavBarElementModel(
      id = registeredId,
      text = presentation.text,
      icon = presentation.icon?.toModel(),
      isDirectory = data is PsiDirectory || data is PsiDirectoryContainer,
      isModuleRoot = isModuleContentRoot(item, session.project),
      hasContainingFile = presentation.hasContainingFile,
      canNavigate = navigatable?.canNavigate() ?: false,
      path = (data as? PsiFileSystemItem)?.virtualFile?.path,
      tooltip = (data as? PsiFileSystemItem)?.virtualFile?.presentableUrl
    )
  }

  private fun findParent(item: NavBarItem): NavBarItem? {
    // Takes the first non-null parent offered by a provider, so the order of the extensions
    // decides ties.
    return NavBarItemProvider.EP_NAME.computeSafeIfAny { it.findParent(item) }
  }

  private fun isModuleContentRoot(item: NavBarItem, project: Project): Boolean {
    if (item !is DefaultNavBarItem) return false
    val dir = item.data as? PsiDirectory ?: return false
    val vFile = dir.virtualFile
    // A directory with no parent file is a file system root and also counts as a module root.
    return vFile.parent == null || ProjectRootsUtil.isModuleContentRoot(vFile, project)
  }

  companion object {
    /**
     * Every flag is false and every optional field is null, so the client can only recognise this
     * model by its id of -1.
     */
    val RetryModel: NavBarElementModel = NavBarElementModel(-1, "", null, false, false, false, false, null, null)
  }
}
