// Stand-in for the host IDE's virtual file system: a file on the real disk.
package com.intellij.openapi.vfs

import java.io.File

data class VirtualFile(val file: File) {
  val path: String get() = file.invariantSeparatorsPath
  val presentableUrl: String get() = file.path
  val name: String get() = file.name.ifEmpty { path }
  val isDirectory: Boolean get() = file.isDirectory
  val parent: VirtualFile? get() = file.parentFile?.let(::VirtualFile)
  val children: List<VirtualFile> get() = file.listFiles().orEmpty().sorted().map(::VirtualFile)
}
