/*
 * Keeps navigation bar items and their element models reachable by numeric id or by item data,
 * each entry kept only while the lifetime it was stored under lives. Callers take a lifetime from
 * nextLifetime, store items with putItem and models with putModel, then resolve ids through get or
 * getData. Four rotating sequential lifetimes keep at most four generations alive at once.
 */
package com.intellij.platform.navbar.backend.split

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.platform.navbar.backend.NavBarItem
import com.intellij.platform.navbar.backend.impl.DefaultNavBarItem
import com.jetbrains.codeWithMe.model.NavBarElementModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.put
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

internal class BackendNavigationBarHost : LifetimedService() {
  private val sequentialLifetimes = Array(LIFETIMES_COUNT) { SequentialLifetimes(Lifetime.Eternal) }

  private val nextId = AtomicLong()
  private val lifetimeIndex = AtomicInteger()
  private val dataMap = ConcurrentHashMap<Long, Pair<Lifetime, NavBarItem>>()
  private val modelMap = ConcurrentHashMap<Any, List<NavBarElementModel>>()

  fun putItem(lifetime: Lifetime, item: NavBarItem): Long {
    // Ids start at 1 and rise with each call, so concurrent callers never get the same id; the
    // lifetime-bound put drops the entry when that lifetime ends.
    val nodeId = nextId.incrementAndGet()
    dataMap.put(lifetime, nodeId, lifetime to item)
    return nodeId
  }

  fun putModel(lifetime: Lifetime, item: NavBarItem, model: List<NavBarElementModel>) {
    // Models are keyed by DefaultNavBarItem data, so other item types are skipped here and
    // getModel returns null for them.
    val itemData = (item as? DefaultNavBarItem)?.data ?: return
    modelMap.put(lifetime, itemData, model)
  }

  fun getModel(item: NavBarItem): List<NavBarElementModel>? {
    val itemData = (item as? DefaultNavBarItem)?.data ?: return null
    return modelMap[itemData]
  }

  fun getData(nodeId: Long): Any? = (dataMap[nodeId]?.second as? DefaultNavBarItem)?.data

  operator fun get(nodeId: Long): Pair<Lifetime, NavBarItem>? = dataMap[nodeId]

  fun nextLifetime(): Lifetime {
    // From 0 the counter yields 1, 2, 3, 0, 1 and so on, never growing past 3; calling next() on a
    // slot ends that slot's previous lifetime, so each entry lives for four calls.
    val index = lifetimeIndex.updateAndGet { it.inc() % LIFETIMES_COUNT }
    check(index in 0 until LIFETIMES_COUNT)

    return sequentialLifetimes[index].next()
  }

  companion object {
    fun getInstance(session: ClientProjectSession): BackendNavigationBarHost {
      return session.getService(BackendNavigationBarHost::class.java) ?: error("Can't find service for $session")
    }

    private const val LIFETIMES_COUNT = 4
  }
}
