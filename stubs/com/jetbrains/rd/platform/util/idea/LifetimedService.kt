// Stand-in for the host's base class of per-session services.
package com.jetbrains.rd.platform.util.idea

open class LifetimedService
