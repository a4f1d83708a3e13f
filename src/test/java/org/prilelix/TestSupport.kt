/*
 * Shared Robolectric helpers for the tests. They give the emulated device an internet connection
 * and a fresh WorkManager, pump the main looper until a condition holds, build restrictions
 * bundles from key/value pairs, and start the local ping server from system properties.
 * startWorkManager belongs in a test's setup, before any work is enqueued, and awaitUntil is how
 * tests wait for that work to finish.
 */
package org.prilelix

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.fail
import org.prilelix.stubs.PingServerStandIn
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.URI

/**
 * A connected network and a fresh WorkManager for this test's application: Robolectric keeps
 * WorkManager's instance, and its database, from the tests before. The kept instance's work is
 * cancelled first, so that none of it still runs, or writes its result, during this test.
 */
fun startWorkManager(context: Context, configuration: Configuration): WorkManager {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    // Both INTERNET and VALIDATED are added to the active network, so code that checks either
    // capability sees the device as online.
    shadowOf(connectivity).setNetworkCapabilities(
        connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
    )
    // This cancels on the kept instance before it is replaced; result.get() blocks until the
    // cancel has completed.
    WorkManager.getInstance(context).cancelAllWork().result.get()
    WorkManagerImpl.setDelegate(
        WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor))
    )
    return WorkManager.getInstance(context).apply {
        // Cancelling and then pruning clears the work records that the new instance's database may
        // still hold from earlier tests.
        cancelAllWork().result.get()
        pruneWork().result.get()
    }
}

/** Runs the main looper while the app's background threads work, until condition holds. */
fun awaitUntil(condition: () -> Boolean) {
    // 500 rounds with 20 ms sleeps give roughly ten seconds, plus the time spent idling, before
    // the test fails.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("condition not reached")
}

/** A restrictions bundle as device management hands it over. */
fun restrictionsOf(vararg values: Pair<String, Any>) = Bundle().apply {
    // Values of any other type are skipped without error; an array must hold only Bundles, or the
    // cast throws ClassCastException.
    values.forEach { (key, value) ->
        when (value) {
            is Boolean -> putBoolean(key, value)
            is String -> putString(key, value)
            is Bundle -> putBundle(key, value)
            is Array<*> -> putParcelableArray(key, value.map { it as Bundle }.toTypedArray())
        }
    }
}

/** The stand-in servers, where the tests' settings point the app. */
fun startPingStandIn(countriesByAddress: Map<String, String>) = PingServerStandIn(
    URI(System.getProperty("ping.dir.url")).port,
    File(System.getProperty("ping.standin.keystore")),
    System.getProperty("ping.reports.authorization"),
    countriesByAddress
)
