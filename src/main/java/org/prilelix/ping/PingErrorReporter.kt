/*
 * Collects exception reports from the app and hands them to WorkManager for upload. install
 * creates a single Reporter, but only once the user has unlocked the device. The Reporter appends
 * each PingErrorRecord to an on-disk queue and schedules a one-time upload job and a periodic
 * recovery job; PingUploadWorker runs both jobs and calls back into uploadPending. Uncaught
 * exceptions are captured as fatal records before being passed to the previous default handler.
 * The uuid and country code are shared state, read at both capture and upload time, so records
 * captured before updateIdentity carry the default blank identity.
 */
package org.prilelix.ping

import android.content.Context
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.os.UserManager
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/** Entry point for queuing and uploading PING diagnostic reports. */
object PingErrorReporter {
    /**
     * Replaced as a whole in the volatile field, so a reader never pairs a uuid from one update
     * with a country code from another.
     */
    private data class Identity(val uuid: String = "", val countryCode: String = "")

    private class Reporter(
        private val context: Context,
        transport: ErrorReportTransport
    ) {
        /**
         * Records are stored in a directory excluded from backup, and the uploader drains this
         * same queue.
         */
        private val queue = ErrorReportQueue(
            File(context.noBackupFilesDir, "ping-errors")
        )
        private val uploader = ErrorReportUploader(queue, transport)
        @Volatile
        private var identity = Identity()
        /**
         * Read once at construction: longVersionCode on API 28 and later, otherwise the deprecated
         * int versionCode.
         */
        private val version = context.packageManager.getPackageInfo(
            context.packageName,
            0
        ).let { packageInfo ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toString()
            }
        }

        fun updateIdentity(uuid: String, countryCode: String) {
            // A blank uuid is ignored entirely: the previous identity stays and no upload is
            // scheduled.
            if (uuid.isBlank()) return
            // Country codes are kept only if they are 2 or 3 characters after trimming, so " us "
            // becomes "US" while "USA1" becomes empty.
            val normalizedCountry = countryCode.trim()
                .takeIf { it.length in 2..3 }
                ?.uppercase(Locale.ROOT)
                .orEmpty()
            identity = Identity(uuid, normalizedCountry)
            // Requests an upload right away, so pending records are offered to the uploader under
            // the new identity.
            scheduleUpload()
        }

        fun capture(
            error: Throwable,
            operation: String,
            action: String?,
            component: String?,
            fatal: Boolean
        ) {
            // The volatile field is read once, so the whole record uses one consistent identity.
            val currentIdentity = identity
            // A fresh formatter is built on every call because SimpleDateFormat is not
            // thread-safe, and capture may run on any thread, including a crashing one; the time
            // is UTC with milliseconds and a literal Z.
            val recordedAt = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                Locale.ROOT
            ).apply { timeZone = TimeZone.getTimeZone("UTC") }
                .format(Date())
            // Caller- and exception-supplied fields pass through SafeExceptionDetails; an
            // operation or type name that fails its check falls back to a constant.
            queue.add(
                PingErrorRecord(
                    make = Build.MANUFACTURER,
                    model = Build.MODEL,
                    packageName = context.packageName,
                    version = version,
                    os = Build.VERSION.SDK_INT.toString(),
                    osBuild = Build.ID,
                    spl = Build.VERSION.SECURITY_PATCH,
                    uuid = currentIdentity.uuid,
                    countryCode = currentIdentity.countryCode,
                    uptimeMillis = SystemClock.uptimeMillis().toString(),
                    uptimeRealtime = SystemClock.elapsedRealtime().toString(),
                    error = ErrorDetails(
                        eventId = UUID.randomUUID().toString(),
                        occurredAt = recordedAt,
                        operation = SafeExceptionDetails.symbol(operation) ?: "operation",
                        action = SafeExceptionDetails.symbol(action),
                        component = SafeExceptionDetails.symbol(component),
                        type = SafeExceptionDetails.symbol(error.javaClass.name) ?: "Throwable",
                        message = SafeExceptionDetails.message(error),
                        stackTrace = SafeExceptionDetails.stack(error),
                        fatal = fatal
                    )
                )
            )
        }

        /**
         * Synchronized, so the one-time and periodic workers cannot drain the queue at the same
         * time within this process.
         */
        @Synchronized
        fun upload(shouldStop: () -> Boolean): Boolean {
            val currentIdentity = identity
            return uploader.upload(
                currentIdentity.uuid,
                currentIdentity.countryCode,
                shouldStop
            )
        }

        /**
         * APPEND_OR_REPLACE chains the new request behind pending work, or replaces the chain if
         * that work failed or was cancelled; retries back off exponentially from 30 seconds.
         */
        fun scheduleUpload() {
            try {
                WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                        "ping-error-upload",
                        ExistingWorkPolicy.APPEND_OR_REPLACE,
                        OneTimeWorkRequestBuilder<PingUploadWorker>()
                            .setConstraints(networkConstraints())
                            .setBackoffCriteria(
                                BackoffPolicy.EXPONENTIAL,
                                30,
                                TimeUnit.SECONDS
                            )
                            .build()
                    )
            } catch (_: Exception) {
                // A scheduling failure is only logged; the record stays queued for the recovery
                // job or a later call.
                Log.w("PingReporting", "Diagnostic upload scheduling deferred")
            }
        }

        /**
         * KEEP leaves an existing periodic job untouched, so repeated installs do not restart its
         * 15-minute period; the one-time upload that follows flushes records left over from
         * earlier runs.
         */
        fun scheduleRecovery() {
            try {
                WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(
                        "ping-error-recovery",
                        ExistingPeriodicWorkPolicy.KEEP,
                        PeriodicWorkRequestBuilder<PingUploadWorker>(
                            15,
                            TimeUnit.MINUTES
                        )
                            .setConstraints(networkConstraints())
                            .build()
                    )
            } catch (_: Exception) {
                Log.w("PingReporting", "Diagnostic recovery scheduling deferred")
            }
            scheduleUpload()
        }

        private fun networkConstraints(): Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }

    /**
     * Null until installWithTransport succeeds; every public entry point treats null as "do
     * nothing".
     */
    @Volatile
    private var reporter: Reporter? = null

    /**
     * The endpoint can be overridden through the ping.reports.endpoint system property;
     * PingTransport throws IllegalArgumentException from here if that endpoint is not plain HTTPS.
     */
    @Synchronized
    fun install(
        context: Context,
        authorization: String,
        endpoint: String = System.getProperty(
            "ping.reports.endpoint",
            "https://reports.example/items/errorReporting"
        )
    ) {
        installWithTransport(context, PingTransport(endpoint, authorization))
    }

    /** @see install */
    @Synchronized
    internal fun installWithTransport(
        context: Context,
        transport: ErrorReportTransport
    ) {
        // Later calls keep the first reporter and transport.
        if (reporter != null) return

        // Not installed until the user has unlocked the device.
        if (!context.getSystemService(UserManager::class.java)!!.isUserUnlocked) return

        // Uses the application context, so the long-lived singleton does not keep an Activity
        // alive.
        val newReporter = Reporter(context.applicationContext, transport)
        reporter = newReporter

        // If no default handler exists, the fallback kills the process and exits with code 10, so
        // a crash still ends the app after it is recorded.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
            ?: Thread.UncaughtExceptionHandler { _, _ ->
                Process.killProcess(Process.myPid())
                exitProcess(10)
            }

        // The previous handler is chained, so crash handling installed earlier still runs after
        // the record is written.
        Thread.setDefaultUncaughtExceptionHandler(
            RecordingExceptionHandler(previous) { error ->
                newReporter.capture(
                    error = error,
                    operation = "uncaught_exception",
                    action = null,
                    component = null,
                    fatal = true
                )
            }
        )
        newReporter.scheduleRecovery()
    }

    /**
     * Does nothing before install succeeds; an identity passed earlier is not kept.
     */
    fun updateIdentity(uuid: String, countryCode: String) {
        reporter?.updateIdentity(uuid, countryCode)
    }

    fun recordException(
        error: Throwable,
        operation: String,
        action: String? = null,
        component: String? = null
    ) {
        // An Exception from capture or scheduling is logged and swallowed, so recording a report
        // does not throw into the caller.
        try {
            reporter?.apply {
                capture(error, operation, action, component, fatal = false)
                scheduleUpload()
            }
        } catch (_: Exception) {
            Log.w("PingReporting", "Could not queue diagnostic report")
        }
    }

    /**
     * Returns false when nothing is installed, and the worker turns that into a retry.
     */
    internal fun uploadPending(shouldStop: () -> Boolean): Boolean =
        reporter?.upload(shouldStop) ?: false
}
