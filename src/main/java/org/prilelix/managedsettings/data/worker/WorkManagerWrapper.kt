/*
 * Schedules and cancels a single periodic job that runs PeriodicActivationRecordWorker; both
 * methods use the same unique work name, so cancel removes whatever enqueue created.
 */
package org.prilelix.managedsettings.data.worker

import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class WorkManagerWrapper (
    private val workManager: WorkManager
) {
    fun enqueuePeriodicActivationReportWorker(interval: Long) {
        Log.d(javaClass.name, "Enqueueing ActivationRecordWorker...")

        val constraints =
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        // The interval is in days; a random 5 to 50 second initial delay staggers first runs, and
        // failed runs retry after delays that grow linearly from 5 minutes.
        val request =
            PeriodicWorkRequest.Builder(
                PeriodicActivationRecordWorker::class.java,
                interval,
                TimeUnit.DAYS
            )
                .setBackoffCriteria(BackoffPolicy.LINEAR, 5, TimeUnit.MINUTES)
                .setInitialDelay((5..50).random().toLong(), TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build()
        // KEEP leaves an existing job with this name untouched, so a new interval takes effect
        // only after the job is cancelled first.
        workManager.enqueueUniquePeriodicWork(
            Constants.PERIODIC_ACTIVATION_RECORD_REPORT_TAG,
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    fun cancelPeriodicActivationReportWorker() {
        workManager.cancelUniqueWork(Constants.PERIODIC_ACTIVATION_RECORD_REPORT_TAG)
    }

    private object Constants {
        const val PERIODIC_ACTIVATION_RECORD_REPORT_TAG = "locationReportWorker"
    }
}
