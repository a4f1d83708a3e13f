/*
 * End-to-end Robolectric tests of report uploads. PingErrorReporter is installed with a
 * PingTransport aimed at a MockWebServer that serves HTTPS with a certificate made per test and
 * trusted only by the test's OkHttpClient. Recorded failures are queued as json files under
 * noBackupFilesDir/ping-errors and sent by the unique work "ping-error-upload". The tests watch
 * that work's state, the server's request count and the queue's file count. Between tests the
 * reporter's static reporter field is reset through reflection, so setUp must run before any
 * recording.
 */
package org.prilelix.ping

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.prilelix.startWorkManager
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import androidx.work.WorkInfo
import org.junit.Assert.fail

@RunWith(RobolectricTestRunner::class)
class PingErrorReportingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val queueDir get() = File(context.noBackupFilesDir, "ping-errors")

    @Before
    fun setUp() {
        // The certificate names the server's host, so hostname verification passes. The false
        // disables proxy tunnelling on the server.
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName(server.hostName).build()
        server.useHttps(
            HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(),
            false
        )
        startWorkManager(context, Configuration.Builder().build())
        queueDir.deleteRecursively()
        PingErrorReporter::class.java.getDeclaredField("reporter").apply { isAccessible = true }
            .set(null, null)
        // The client trusts only this test certificate, so uploads reach the server only over the
        // HTTPS set up above.
        val trusting = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
        val client = OkHttpClient.Builder()
            .sslSocketFactory(trusting.sslSocketFactory(), trusting.trustManager)
            .build()
        PingErrorReporter.installWithTransport(
            context,
            PingTransport(server.url("/items/errorReporting").toString(), "Authorization: Bearer k", client)
        )
        // The application's own start races this setup: each test begins with no upload chain.
        awaitUntil { uploads().none { it.state == WorkInfo.State.RUNNING } }
        // result.get() blocks until the cancellation is done, so no earlier upload is still
        // pending when the test starts.
        WorkManager.getInstance(context).cancelUniqueWork("ping-error-upload").result.get()
    }

    @After
    fun tearDown() {
        server.shutdown()
        // The next application start installs the app's own reporter again.
        PingErrorReporter::class.java.getDeclaredField("reporter").apply { isAccessible = true }
            .set(null, null)
    }

    private fun uploads() = WorkManager.getInstance(context).getWorkInfosForUniqueWork("ping-error-upload").get()

    /** Runs the main looper's clock on a second at a time while the workers run on their threads. */
    private fun awaitUntil(condition: () -> Boolean) {
        // Each round advances the main looper by one simulated second and then sleeps 20 ms of
        // real time so the worker threads can progress. That allows up to 300 simulated seconds,
        // and a failure message lists the upload work infos.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("condition not reached " + uploads())
    }

    private fun awaitRetry() = awaitUntil {
        // ENQUEUED with a runAttemptCount above zero means at least one run has ended and been
        // scheduled again.
        uploads().any { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0 }
    }

    /** Every send gets status: the periodic recovery upload may send the same report too. */
    private fun answer(status: Int) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(status)
        }
    }

    /**
     * Only .json files count, so a partly written .tmp file is ignored.
     */
    private fun queued() = queueDir.listFiles().orEmpty().count { it.extension == "json" }

    @Test
    fun recordedFailureWaitsForUuidThenUploadsOverHttps() {
        answer(200)
        // The failure is recorded before any identity is set, so the work is expected to retry
        // without sending and keep one file. The email address in the message must not appear in
        // the uploaded body.
        PingErrorReporter.recordException(IllegalStateException("user@example.org"), "open_settings", "a.B")
        awaitRetry()
        assertEquals(0, server.requestCount)
        assertEquals(1, queued())

        // WorkManager times its backoff by the wall clock, which the test does not move: the retry
        // that waits in backoff is cancelled, so the upload that the identity schedules runs now.
        WorkManager.getInstance(context).cancelUniqueWork("ping-error-upload").result.get()
        // The padded " us " is expected to be trimmed and upper-cased to "US" in the body.
        PingErrorReporter.updateIdentity("device-uuid", " us ")
        awaitUntil { server.requestCount > 0 }

        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals("Bearer k", request.getHeader("Authorization"))
        assertEquals("/items/errorReporting", request.path)
        val json = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        assertEquals("device-uuid", json["uuid"].asString)
        assertEquals("US", json["countryCode"].asString)
        assertEquals(context.packageName, json["packageName"].asString)
        val error = json["error"].asJsonObject
        assertEquals("java.lang.IllegalStateException", error["type"].asString)
        assertEquals("open_settings", error["operation"].asString)
        assertFalse(error["fatal"].asBoolean)
        assertFalse(json.toString().contains("user@example.org"))
        // After the 200 answer, the queued file is expected to be deleted.
        awaitUntil { queued() == 0 }
    }

    @Test
    fun failedSendKeepsTheReport() {
        // With every request answered 503, the send fails and the report is expected to remain
        // queued after a retry.
        answer(503)
        PingErrorReporter.updateIdentity("device-uuid", "DE")
        PingErrorReporter.recordException(IllegalArgumentException(), "custom_launch")
        awaitRetry()
        assertTrue(server.requestCount > 0)
        assertEquals(1, queued())
    }
}
