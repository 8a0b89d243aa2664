// Stand-in for the host IDE's read actions.
package com.intellij.openapi.application

/**
 * Runs the action at once with no read lock, unlike the platform's readAction, which suspends and
 * takes one.
 */
fun <T> readAction(action: () -> T): T = action()
