// Stand-in for the host IDE's navigatable: something the client can go to.
package com.intellij.pom

interface Navigatable {
  fun navigate(requestFocus: Boolean)
  fun canNavigate(): Boolean
}
