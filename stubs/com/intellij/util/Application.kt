// Stand-in for the host IDE's application: knows the client being served.
package com.intellij.util

import com.intellij.openapi.client.ClientAppSession

class Application { @Volatile var currentSession: ClientAppSession? = null }

val application = Application()
