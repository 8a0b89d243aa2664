// Stand-in for the host IDE's PSI: files and directories on the real disk.
package com.intellij.psi

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
import com.intellij.util.application

open class PsiFileSystemItem(val virtualFile: VirtualFile) : Navigatable {
  override fun canNavigate() = !virtualFile.isDirectory

  // Opens the file in the current client's editor.
  override fun navigate(requestFocus: Boolean) {
    if (canNavigate()) application.currentSession?.selection = this
  }

  override fun equals(other: Any?) = other is PsiFileSystemItem && other.virtualFile == virtualFile

  override fun hashCode() = virtualFile.hashCode()
}

class PsiDirectory(virtualFile: VirtualFile) : PsiFileSystemItem(virtualFile)

interface PsiDirectoryContainer
