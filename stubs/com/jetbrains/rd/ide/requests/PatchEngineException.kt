// Stand-in for the host's action engine error: a data-context patch that can't be applied.
package com.jetbrains.rd.ide.requests

class PatchEngineException(message: String) : Exception(message)
