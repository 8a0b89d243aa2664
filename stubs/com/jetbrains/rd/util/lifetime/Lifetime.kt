// Stand-in for the host protocol's lifetimes.
package com.jetbrains.rd.util.lifetime

class Lifetime {
  private var actions: MutableList<() -> Unit>? = mutableListOf()

  // Runs at once on an ended lifetime.
  @Synchronized fun onTermination(action: () -> Unit) {
    actions?.add(action) ?: action()
  }

  fun terminate() = synchronized(this) { actions.also { actions = null } }?.asReversed()?.forEach { it() }

  companion object { val Eternal = Lifetime() }
}

// next() ends the lifetime it handed out before.
class SequentialLifetimes(parent: Lifetime) {
  private var current: Lifetime? = null

  /**
   * The parent is ignored here, whereas in rd each new lifetime also ends with its parent.
   */
  @Synchronized fun next() = Lifetime().also { current?.terminate(); current = it }
}
