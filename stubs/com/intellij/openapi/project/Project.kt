// Stand-in for the host IDE's project: an id and its module content roots.
package com.intellij.openapi.project

import com.intellij.openapi.vfs.VirtualFile

class Project(val id: String, val contentRoots: List<VirtualFile>)
