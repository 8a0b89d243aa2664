/*
 * Drives the backend through connect and answer against a temporary project folder that holds
 * src/Main.kt. JUnit builds a new instance for each test, so the lazy properties give each test
 * its own folder and client, and connect runs on the first ask. The tests check the bar for the
 * selection and for a given node, navigation, children, and that node ids from old bar requests
 * stop resolving.
 */
package com.intellij.platform.navbar.backend.split

import com.intellij.util.application
import com.jetbrains.rd.ide.model.*
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.actions.ActionTimestampSet.Companion.EMPTY
import example.answer
import example.connect
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class NavigationBarTest {
  /**
   * The get: target puts the annotation on the getter, where JUnit looks for rules.
   */
  @get:Rule
  val temp = TemporaryFolder()
  /**
   * This is lazy because newFolder throws if it is called before the rule has created the
   * temporary folder, which happens after construction.
   */
  private val root by lazy { temp.newFolder("project") }
  private val file by lazy { File(root, "src/Main.kt").apply { parentFile.mkdirs(); createNewFile() } }
  private val connection by lazy { connect(root.path) }

  private fun ask(request: String) = answer(connection.first, connection.second, request)

  @Test
  fun barForOpenedFile() {
    // Nothing is opened yet, so the selection is null and the bar is expected to be empty.
    assertEquals(listOf<Any>(), ask("bar"))
    ask("open $file")
    val bar = ask("bar")
    // The bar runs upward from the selected file: the file, its folder, the project, and then the
    // ancestors up to the file-system root.
    assertEquals(listOf("Main.kt", "src", "project"), bar.take(3).map { it.text })
    assertEquals(listOf(false, true, true), bar.take(3).map { it.isDirectory })
    assertEquals(listOf(true, false, false), bar.take(3).map { it.canNavigate })
    // Only the project (index 2) and the last element are expected to be module roots.
    assertEquals(bar.indices.map { it == 2 || it == bar.lastIndex }, bar.map { it.isModuleRoot })
    assertEquals(listOf(file.path, "/"), listOf(bar.first().path, bar.last().path))
    // Asking again is expected to give the same ids for the same items.
    assertEquals(bar.map { it.id }, ask("bar").map { it.id })
  }

  @Test
  fun barForNode() {
    ask("open $file")
    val src = ask("bar")[1]
    assertEquals(listOf("src", "project"), ask("bar ${src.id}").take(2).map { it.text })
    // An unknown node is expected to give a single RetryModel.
    assertEquals(listOf(BackendNavigationBarExtListener.RetryModel), ask("bar 999"))

    val provider = BackendNavigationBarTimestampProvider()
    val project = ProjectTimestampModel(connection.first.project.id)
    val node = NavigationBarTimestampModel(src.id)
    // The provider is expected to give a non-empty set only when it has both models and a current
    // client.
    assertSame(EMPTY, provider.createSet(ActionTimestampSetModel(listOf(node))))
    assertSame(EMPTY, provider.createSet(ActionTimestampSetModel(listOf(project))))
    // This clears the current client for the rest of this test only; the next test's connect sets
    // a new one.
    application.currentSession = null
    assertSame(EMPTY, provider.createSet(ActionTimestampSetModel(listOf(project, node))))
  }

  @Test
  fun navigate() {
    var updates = 0
    connection.second.updateNavBar.advise(Lifetime.Eternal) { updates++ }
    ask("open $file")
    val fileId = ask("bar")[0].id
    ask("open $root")
    // Navigating to the file's node moves the selection back from the root to the file.
    ask("navigate $fileId")
    assertEquals(file.path, connection.first.appSession.selection?.virtualFile?.path)
    ask("navigate 999")
    // Across all these steps, including the unknown id, exactly one updateNavBar is expected.
    assertEquals(1, updates)
  }

  @Test
  fun children() {
    ask("open $file")
    assertEquals(listOf("Main.kt"), ask("children ${ask("bar")[1].id}").map { it.text })
    // An unknown id is expected to give no children.
    assertEquals(listOf<Any>(), ask("children 999"))
  }

  @Test
  fun onlyTheLastFourGenerationsStayAlive() {
    ask("open $file")
    val first = ask("bar")[1].id
    for (name in listOf("a", "b", "c", "d")) {
      assertTrue(ask("children $first").isNotEmpty())
      ask("open ${File(root, name).apply { createNewFile() }}")
      ask("bar")
    }
    assertEquals(listOf<Any>(), ask("children $first"))
  }
}
