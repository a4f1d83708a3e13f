/*
 * Plain JUnit tests of three parts of error reporting. They cover how ErrorReportQueue stores
 * reports as files in a temporary folder, how SafeExceptionDetails strips free text from
 * exceptions, and how RecordingExceptionHandler passes uncaught failures on. record() derives both
 * the event id and the time from occurredAt, so every record made with a new date is distinct.
 */
package org.prilelix.ping

import android.content.ActivityNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class ErrorReportRulesTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * For occurredAt "2024-01-01" the event id is "event-2024-01-01", and the queue names the file
     * "2024-01-01-event-2024-01-01.json".
     */
    private fun record(occurredAt: String, message: String = "m") = PingErrorRecord(
        "make", "model", "org.prilelix.managedsettings", "1034", "35", "id", "2024-01-01", "", "",
        "1", "2",
        ErrorDetails("event-$occurredAt", occurredAt, "op", null, null, "T", message, "", false)
    )

    @Test
    fun queueKeepsTheNewestReportsUpToItsCap() {
        val queue = ErrorReportQueue(folder.root, maxReports = 2)
        // The records are added out of order. With a cap of 2, the oldest (01-01) is dropped, and
        // pending() returns the rest oldest first: 01-02, then 01-03.
        listOf("2024-01-01", "2024-01-03", "2024-01-02").forEach { queue.add(record(it)) }
        assertEquals(
            listOf("2024-01-02", "2024-01-03"),
            queue.pending().map { it.second.error.occurredAt }
        )
    }

    @Test
    fun corruptOversizedAndIncompleteFilesAreDropped() {
        val queue = ErrorReportQueue(folder.root)
        queue.add(record("2024-01-01"))
        File(folder.root, "a.json").writeText("{not json")
        File(folder.root, "b.json").writeText("x".repeat(ErrorReportQueue.MAX_BYTES + 1))
        // This file parses, but its packageName is empty and its error lacks fields, so it counts
        // as incomplete.
        File(folder.root, "c.json").writeText("""{"packageName":"","error":{"eventId":"e"}}""")
        File(folder.root, "d.json.tmp").writeText("partial")

        // pending() is expected to delete the bad, oversized, incomplete and .tmp files, so only
        // the one valid report file remains in the folder.
        assertEquals(1, queue.pending().size)
        assertEquals(listOf("2024-01-01-event-2024-01-01.json"), folder.root.list()!!.toList())
        // A message of MAX_BYTES characters pushes the serialized record over the limit, so add is
        // expected to throw IllegalArgumentException.
        assertTrue(
            runCatching { queue.add(record("2024-01-02", "x".repeat(ErrorReportQueue.MAX_BYTES))) }
                .exceptionOrNull() is IllegalArgumentException
        )
    }

    @Test
    fun reportsCarryNoFreeText() {
        // Only the permission name survives from a SecurityException; the uid and the address are
        // dropped.
        assertEquals(
            "Requires permission android.permission.CAMERA",
            SafeExceptionDetails.message(SecurityException("uid 1 requires android.permission.CAMERA for x@y.z"))
        )
        // The cause chain is searched, so an ActivityNotFoundException cause gives its fixed text
        // even when the outer exception has a different type.
        assertEquals(
            "Requested activity could not be found",
            SafeExceptionDetails.message(RuntimeException("secret", ActivityNotFoundException("secret")))
        )
        assertEquals(
            "Operation failed; see exception type and stack frames",
            SafeExceptionDetails.message(Exception("my password is 1234"))
        )
        // symbol rejects text containing spaces by returning null.
        assertEquals(null, SafeExceptionDetails.symbol("has spaces in it"))
        // The stack keeps type names and "Caused by:" lines but drops every message.
        val stack = SafeExceptionDetails.stack(IllegalStateException("secret", Exception("more secret")))
        assertTrue(stack.startsWith("java.lang.IllegalStateException\n"))
        assertTrue(stack.contains("Caused by: java.lang.Exception\n"))
        assertFalse(stack.contains("secret"))
    }

    @Test
    fun uncaughtFailureIsCapturedThenHandedOnEvenWhenCaptureFails() {
        val handedOn = mutableListOf<Throwable>()
        val error = IllegalStateException()
        // The first handler's capture throws, yet the error must still be handed on. The second
        // handler's capture succeeds, so both runs hand the error on and only one captures it.
        RecordingExceptionHandler({ _, e -> handedOn += e }) { throw RuntimeException("disk full") }
            .uncaughtException(Thread.currentThread(), error)
        val captured = mutableListOf<Throwable>()
        RecordingExceptionHandler({ _, e -> handedOn += e }) { captured += it }
            .uncaughtException(Thread.currentThread(), error)
        assertEquals(listOf(error, error), handedOn)
        assertEquals(listOf(error), captured)
    }
}
