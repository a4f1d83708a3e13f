package org.prilelix

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A connected network and a fresh WorkManager for this test's application: Robolectric keeps
 * WorkManager's instance, and its database, from the tests before. The kept instance's work is
 * cancelled first, so that none of it still runs, or writes its result, during this test.
 */
fun startWorkManager(context: Context, configuration: Configuration): WorkManager {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(
        connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
    )
    WorkManager.getInstance(context).cancelAllWork().result.get()
    WorkManagerImpl.setDelegate(
        WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor))
    )
    return WorkManager.getInstance(context).apply {
        cancelAllWork().result.get()
        pruneWork().result.get()
    }
}
