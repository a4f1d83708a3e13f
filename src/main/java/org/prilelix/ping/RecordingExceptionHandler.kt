/*
 * Runs a capture callback on an uncaught exception and ignores any Throwable the callback throws.
 * It then always hands the original thread and error to the previous handler, so normal crash
 * handling continues.
 */
package org.prilelix.ping

class RecordingExceptionHandler(
    private val previous: Thread.UncaughtExceptionHandler,
    private val capture: (Throwable) -> Unit
) : Thread.UncaughtExceptionHandler {
    @Suppress("TooGenericExceptionCaught")
    override fun uncaughtException(thread: Thread, error: Throwable) {
        try {
            capture(error)
        } catch (_: Throwable) {
            // The uncaught failure must continue to the framework unchanged.
        }
        previous.uncaughtException(thread, error)
    }
}
