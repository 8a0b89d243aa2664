// Stand-in for the host IDE's nav bar presentation: what an item shows.
package com.intellij.platform.navbar

import javax.swing.Icon

interface NavBarItemPresentation

class NavBarItemPresentationData(val icon: Icon?, val text: String, val hasContainingFile: Boolean) : NavBarItemPresentation
