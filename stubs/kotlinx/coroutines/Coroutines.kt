// Stand-in for the coroutine library: withContext runs its block in place.
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object Dispatchers { val Default: CoroutineContext = EmptyCoroutineContext }

suspend fun <T> withContext(context: CoroutineContext, block: suspend () -> T): T = block()
