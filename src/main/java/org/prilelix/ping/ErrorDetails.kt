/*
 * Holds one captured failure's identity, timing, context, exception type, message, stack trace and
 * fatality.
 */
package org.prilelix.ping

data class ErrorDetails(
    val eventId: String,
    val occurredAt: String,
    val operation: String,
    val action: String?,
    val component: String?,
    val type: String,
    val message: String,
    val stackTrace: String,
    val fatal: Boolean
)
