/*
 * Stand-in for the members of kotlinx.coroutines.experimental (kotlinx-coroutines 0.30.2) that this
 * app calls. That library was made for Kotlin 1.2's experimental coroutines: under the Kotlin 1.3
 * language that this build compiles with, its dispatchers never see the app's suspend lambdas, so
 * work after a suspension goes on in whichever thread resumed it. These members hand on to
 * kotlinx.coroutines 1.3 (served), which dispatches them.
 */
package kotlinx.coroutines.experimental

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async as scopeAsync
import kotlinx.coroutines.launch as scopeLaunch
import kotlin.coroutines.CoroutineContext

typealias Job = kotlinx.coroutines.Job

typealias Deferred<T> = kotlinx.coroutines.Deferred<T>

/** The shared pool of background threads. */
val CommonPool: CoroutineDispatcher = Dispatchers.Default

/** Starts block in context, not bound to any scope, and returns its Job. */
fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        GlobalScope.scopeLaunch(context, block = block)

/** Starts block in context, not bound to any scope; its result is awaited through the Deferred. */
fun <T> async(context: CoroutineContext, block: suspend CoroutineScope.() -> T): Deferred<T> =
        GlobalScope.scopeAsync(context, block = block)
