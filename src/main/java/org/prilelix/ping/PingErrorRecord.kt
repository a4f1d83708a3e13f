/*
 * Combines device, build and install identifiers and uptime readings with one ErrorDetails into a
 * single queued report.
 */
package org.prilelix.ping

data class PingErrorRecord(
    val make: String,
    val model: String,
    val packageName: String,
    val version: String,
    val os: String,
    val osBuild: String,
    val spl: String,
    val uuid: String,
    val countryCode: String,
    val uptimeMillis: String,
    val uptimeRealtime: String,
    val error: ErrorDetails
)
