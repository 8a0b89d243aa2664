// Stand-in for the host IDE's project-view helper.
package com.intellij.ide.projectView.impl

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

object ProjectRootsUtil {
  fun isModuleContentRoot(file: VirtualFile, project: Project): Boolean = file in project.contentRoots
}
