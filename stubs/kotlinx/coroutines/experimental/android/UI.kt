/*
 * Stand-in for kotlinx.coroutines.experimental.android.UI (kotlinx-coroutines-android 0.30.2), see
 * ../Experimental.kt: the main-thread dispatcher of kotlinx-coroutines-android 1.3 (served).
 */
package kotlinx.coroutines.experimental.android

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Runs coroutines on Android's main thread. */
val UI: CoroutineDispatcher = Dispatchers.Main
