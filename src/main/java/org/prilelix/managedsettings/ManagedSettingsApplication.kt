/*
 * At process start the application first installs the error reporter. It then reads the device
 * UUID and the stored country code on an IO coroutine and passes both to the reporter, and it asks
 * WorkManager to enqueue the periodic activation worker. Because the class is a
 * Configuration.Provider, WorkManager gets a worker factory from it. That factory builds
 * PeriodicActivationRecordWorker with a PreferenceDataStoreHelper and returns null for every other
 * class, which leaves those classes to WorkManager's default reflective creation.
 */
package org.prilelix.managedsettings

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.prilelix.managedsettings.data.local.PreferenceDataStoreHelper
import org.prilelix.managedsettings.data.local.RestrictionPreferenceKeys
import org.prilelix.managedsettings.data.local.UuidUtils
import org.prilelix.managedsettings.data.worker.PeriodicActivationRecordWorker
import org.prilelix.managedsettings.data.worker.WorkManagerWrapper
import org.prilelix.ping.PingErrorReporter

/**
 * Starts what the app runs in the background: the error reporter, with the device's identity once
 * it is known, and the periodic activation record.
 */
class ManagedSettingsApplication : Application(), Configuration.Provider {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope and the others with it.
     * Nothing here cancels the scope, so it lives as long as the process.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        // install runs on the main thread before the coroutine below is launched, so
        // updateIdentity always comes after it.
        PingErrorReporter.install(this, System.getProperty("ping.reports.authorization", ""))
        // The UUID lookup and the DataStore read suspend and touch storage, so they run on IO and
        // onCreate does not wait for them. Anything reported before this finishes goes out before
        // updateIdentity has been called.
        scope.launch {
            PingErrorReporter.updateIdentity(
                UuidUtils.resolveOrCreateUuid(this@ManagedSettingsApplication),
                PreferenceDataStoreHelper(this@ManagedSettingsApplication)
                    .getFirstPreference(RestrictionPreferenceKeys.COUNTRY_CODE, "")
            )
        }
        // Called on every process start, right after the identity coroutine is launched but not
        // necessarily after it has finished.
        WorkManagerWrapper(WorkManager.getInstance(this)).enqueuePeriodicActivationReportWorker(1)
    }

    /** The activation worker takes the preferences helper, which the default factory can't give. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder()
        .setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(
                appContext: Context,
                workerClassName: String,
                workerParameters: WorkerParameters
            ): ListenableWorker? =
                if (workerClassName == PeriodicActivationRecordWorker::class.java.name) {
                    // A new helper for each worker costs little, because every helper reaches the
                    // same process-wide DataStore.
                    PeriodicActivationRecordWorker(appContext, PreferenceDataStoreHelper(appContext), workerParameters)
                } else {
                    // Returning null makes WorkManager fall back to its default factory for this
                    // class name.
                    null
                }
        })
        .build()
}
