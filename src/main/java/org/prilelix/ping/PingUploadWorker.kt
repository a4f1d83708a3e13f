/*
 * Runs one upload pass for WorkManager and asks for a retry whenever the pass reports incomplete
 * work or throws.
 */
package org.prilelix.ping

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class PingUploadWorker(
    context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {
    override fun doWork(): Result = try {
        // isStopped lets the upload stop early once WorkManager cancels the job.
        if (PingErrorReporter.uploadPending({ isStopped })) {
            Result.success()
        } else {
            Result.retry()
        }
    } catch (_: Exception) {
        Result.retry()
    }
}
