/*
 * Waits one second, then runs the callback on the main thread.
 */
package com.seltarel.hushi.activitys

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun delyCoroutine(con: () -> Unit) {
    delay(1000)
    withContext(Dispatchers.Main) {
        con()
    }
}
