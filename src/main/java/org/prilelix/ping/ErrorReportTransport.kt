/*
 * Delivers one error record, returning whether it was accepted or throwing IOException.
 */
package org.prilelix.ping

import java.io.IOException

fun interface ErrorReportTransport {
    @Throws(IOException::class)
    fun send(record: PingErrorRecord): Boolean
}
