/*
 * Reduces exceptions and caller labels to report fields without free-form text. Names are kept
 * only if they match a restricted character set. Messages are replaced by fixed wording chosen
 * from the exception type. Stack traces keep only the class, method and line of each frame, from a
 * bounded cause chain.
 */
package org.prilelix.ping

import android.content.ActivityNotFoundException
import android.os.RemoteException
import android.os.TransactionTooLargeException
import java.io.IOException

object SafeExceptionDetails {
    /**
     * Allows letters, digits, underscore, dot, dollar and slash, so a name like com.a.B$Inner
     * passes but any text with spaces fails.
     */
    private val symbol = Regex("[a-zA-Z0-9_.$/]+")
    /**
     * Captures a dotted permission name after "requires", "requiring", or "permission" followed by
     * =, colon or space, e.g. "requires android.permission.CAMERA" yields
     * android.permission.CAMERA.
     */
    private val permission = Regex(
        "(?:requires|requiring|permission[=: ])\\s*([a-zA-Z][a-zA-Z0-9_]*(?:\\.[a-zA-Z0-9_]+)*\\.permission\\.[a-zA-Z0-9_.]+)",
        RegexOption.IGNORE_CASE
    )

    /**
     * Returns null for null, empty or over-256-character input, or for input with any disallowed
     * character.
     */
    fun symbol(value: String?): String? =
        value?.takeIf { it.length in 1..256 && symbol.matches(it) }

    /**
     * Walks at most 8 links of the cause chain and returns the first known message; the fallback
     * is fixed text.
     */
    fun message(error: Throwable): String = generateSequence(error) { it.cause }
        .take(8)
        .mapNotNull(::knownMessage)
        .firstOrNull() ?: "Operation failed; see exception type and stack frames"

    /**
     * Returns null for unlisted types, so message keeps searching the causes; a checked permission
     * name is the only text copied from a raw message.
     */
    internal fun knownMessage(error: Throwable): String? {
        val raw = error.message ?: ""
        return when (error) {
            is SecurityException -> permission.find(raw)
                ?.groupValues
                ?.get(1)
                ?.let(::symbol)
                ?.let { "Requires permission $it" }
                ?: if (raw.contains("not exported", ignoreCase = true)) {
                    "Target component is not exported"
                } else {
                    "Security restriction denied the operation"
                }
            is ActivityNotFoundException -> "Requested activity could not be found"
            is TransactionTooLargeException -> "Request exceeded the system IPC size limit"
            is RemoteException -> "Could not communicate with the system service"
            is IOException -> "An input/output operation failed"
            is IllegalArgumentException -> when {
                // Both navigation wordings map to the same fixed text; any other
                // IllegalArgumentException gets generic wording.
                raw.startsWith("Navigation action/destination ") &&
                    raw.contains("cannot be found from the current destination") ->
                    "Navigation action or destination could not be found from the current screen"
                raw.startsWith("Navigation destination ") &&
                    raw.contains("cannot be found from the current destination") ->
                    "Navigation action or destination could not be found from the current screen"
                else -> "An argument was invalid for this operation"
            }
            is IllegalStateException -> "The operation is unavailable in the current state"
            is NullPointerException -> "A required value was null"
            else -> null
        }
    }

    /**
     * Writes up to 8 exceptions from the cause chain, each with at most 64 frames, prefixing every
     * cause after the first with "Caused by: ".
     */
    fun stack(error: Throwable): String {
        val text = StringBuilder()
        var current: Throwable? = error
        // An identity-based set stops the loop on a cause cycle, even if an exception overrides
        // equals.
        val seen = java.util.Collections
            .newSetFromMap(java.util.IdentityHashMap<Throwable, Boolean>())
        var depth = 0

        while (current != null && depth++ < 8 && seen.add(current)) {
            if (text.isNotEmpty()) text.append("Caused by: ")
            text.append(symbol(current.javaClass.name) ?: "Throwable").append('\n')
            current.stackTrace.take(64).forEach { frame ->
                text.append("  at ")
                    .append(symbol(frame.className) ?: "unknown")
                    .append('.')
                    .append(symbol(frame.methodName) ?: "unknown")
                    .append(':')
                    .append(frame.lineNumber)
                    .append('\n')
            }
            current = current.cause
        }

        // The result is capped at 16384 characters.
        return text.toString().take(16 * 1024)
    }
}
