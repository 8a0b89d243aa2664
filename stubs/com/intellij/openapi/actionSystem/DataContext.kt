// Stand-in for the host IDE's data context.
package com.intellij.openapi.actionSystem

fun interface DataContext { fun getData(dataId: String): Any? }

class DataKey<T>(val name: String) {
  @Suppress("UNCHECKED_CAST")
  fun getData(dataContext: DataContext): T? = dataContext.getData(name) as T?
}
