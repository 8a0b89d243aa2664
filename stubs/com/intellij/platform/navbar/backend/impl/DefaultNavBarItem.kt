// Stand-in for the host IDE's default nav bar item, and its provider of an item's parent and children.
package com.intellij.platform.navbar.backend.impl

import com.intellij.platform.navbar.NavBarItemPresentationData
import com.intellij.platform.navbar.backend.NavBarItem
import com.intellij.platform.navbar.backend.NavBarItemProvider
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFileSystemItem

class DefaultNavBarItem(val data: Any) : NavBarItem {
  /**
   * The icon is always null here, unlike the host's default item, which shows its element's icon.
   */
  override fun presentation() =
    NavBarItemPresentationData(null, (data as? PsiFileSystemItem)?.virtualFile?.name ?: "$data", data !is PsiDirectory)
}

class DefaultNavBarItemProvider : NavBarItemProvider {
  override fun findParent(child: NavBarItem): NavBarItem? =
    ((child as? DefaultNavBarItem)?.data as? PsiFileSystemItem)?.virtualFile?.parent?.let { DefaultNavBarItem(PsiDirectory(it)) }

  override fun findChildren(parent: NavBarItem): List<NavBarItem> = ((parent as? DefaultNavBarItem)?.data as? PsiDirectory)?.virtualFile
    ?.children.orEmpty().map { DefaultNavBarItem(if (it.isDirectory) PsiDirectory(it) else PsiFileSystemItem(it)) }
}
