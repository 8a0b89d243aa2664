// Stand-in for the host IDE's extension points.
package com.intellij.openapi.extensions

import java.util.concurrent.CopyOnWriteArrayList

class ExtensionPointName<T : Any> {
  val extensionList: MutableList<T> = CopyOnWriteArrayList()

  fun <R : Any> computeSafeIfAny(processor: (T) -> R?): R? =
    extensionList.firstNotNullOfOrNull { runCatching { processor(it) }.getOrNull() }
}
