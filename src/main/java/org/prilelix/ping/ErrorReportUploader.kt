/*
 * Sends queued error reports in order, filling a blank uuid or countryCode from the caller's
 * values, and deletes each report once the transport accepts it.
 */
package org.prilelix.ping

import java.io.File
import java.io.IOException

class ErrorReportUploader(
    private val queue: ErrorReportQueue,
    private val transport: ErrorReportTransport
) {
    @Throws(IOException::class)
    fun upload(uuid: String, countryCode: String, shouldStop: () -> Boolean = { false }): Boolean {
        val pending = queue.pending()
        if (pending.isEmpty()) return true
        if (uuid.isBlank()) return false
        for ((file, record) in pending) {
            if (shouldStop()) return false
            val prepared = record.copy(
                uuid = record.uuid.ifBlank { uuid },
                countryCode = record.countryCode.ifBlank { countryCode }
            )
            // Stops at the first refusal, so that report and the ones after it stay queued for the
            // next call.
            if (!transport.send(prepared)) return false
            queue.acknowledge(file)
        }
        return true
    }
}
