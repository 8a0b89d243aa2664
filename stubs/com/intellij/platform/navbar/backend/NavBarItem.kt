// Stand-in for the host IDE's nav bar items, their providers and pointers.
package com.intellij.platform.navbar.backend

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.platform.navbar.NavBarItemPresentation

interface NavBarItem {
  fun presentation(): NavBarItemPresentation
  companion object { val NAVBAR_ITEM_KEY = DataKey<Pointer<out NavBarItem>>("NAVBAR_ITEM_KEY") }
}

interface NavBarItemProvider {
  fun findParent(child: NavBarItem): NavBarItem?
  fun findChildren(parent: NavBarItem): List<NavBarItem>
  companion object { val EP_NAME = ExtensionPointName<NavBarItemProvider>() }
}

fun interface Pointer<T> { fun dereference(): T? }
