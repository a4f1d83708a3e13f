/*
 * Tests PeriodicActivationRecordWorker and the error reporter against a local ping server that
 * keeps what it receives. Setup gives each test a fresh WorkManager with the app's own
 * configuration, clears the saved country and its check time, and starts a server that maps the
 * IPv4 and IPv6 loopback addresses to NZ; teardown closes it. Tests run the worker as one-time
 * work and wait for success, then inspect the server's records and the values saved in DataStore.
 */
package org.prilelix.managedsettings.data.worker

import android.content.RestrictionsManager
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.prilelix.managedsettings.data.RestrictionsRepository
import org.prilelix.managedsettings.data.cachedReportingCountry
import org.prilelix.managedsettings.data.local.PreferenceDataStoreHelper
import org.prilelix.managedsettings.data.local.RestrictionPreferenceKeys
import org.prilelix.ping.PingErrorReporter
import org.prilelix.awaitUntil
import org.prilelix.startPingStandIn
import org.prilelix.startWorkManager
import org.prilelix.stubs.PingServerStandIn
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ReportingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val helper = PreferenceDataStoreHelper(app)
    /**
     * Holds null once a test has closed the server itself, so the safe calls in tearDown and
     * startStandIn do nothing.
     */
    private var standIn: PingServerStandIn? = null

    private fun startStandIn(countries: Map<String, String>) {
        // The old server is closed first, so the new one can take the same port, which comes from
        // the ping.dir.url property.
        standIn?.close()
        standIn = startPingStandIn(countries)
    }

    @Before
    fun setUp() {
        // The application is the Configuration.Provider, so the worker runs with the configuration
        // the app itself supplies.
        startWorkManager(app, (app as Configuration.Provider).workManagerConfiguration)
        runBlocking {
            // Removing both keys stops a country saved by an earlier test from being reported in
            // this one.
            helper.removePreference(RestrictionPreferenceKeys.COUNTRY_CODE)
            helper.removePreference(RestrictionPreferenceKeys.GEO_IP_LAST_CHECKED)
        }
        startStandIn(mapOf("127.0.0.1" to "NZ", "0:0:0:0:0:0:0:1" to "NZ"))
    }

    @After
    fun tearDown() {
        standIn?.close()
    }

    private fun runWorker() {
        val request = OneTimeWorkRequest.from(PeriodicActivationRecordWorker::class.java)
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        // This waits only for SUCCEEDED; a run that ends any other way leaves the test waiting
        // until awaitUntil fails.
        awaitUntil { workManager.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED }
    }

    /**
     * Returns the records the server holds under devices; the !! needs a running server.
     */
    private fun devices() = standIn!!.records("devices")
    private fun stored(key: androidx.datastore.preferences.core.Preferences.Key<String>) =
        runBlocking { helper.getFirstPreference(key, "") }

    @Test
    fun firstRunCreatesTheRecordAndTheNextPatchesIt() {
        val restrictions = app.getSystemService(RestrictionsManager::class.java)!!
        shadowOf(restrictions).setApplicationRestrictions(Bundle().apply {
            putBundle("customization_configuration_bundle", Bundle().apply { putString("organisation_id", "org-7") })
            putBundle("support_configuration_bundle", Bundle().apply { putString("support_mail", "jane@example.org") })
        })
        // The saved restrictions give the worker an organisation id to report and a support mail
        // that must stay out of the report.
        runBlocking { RestrictionsRepository(restrictions, app).saveRestrictions() }

        runWorker()
        // The first run creates exactly one device record. It is keyed by the UUID the app stored,
        // and with no saved country the loopback lookup gives NZ.
        val record = devices().single()
        assertEquals(stored(RestrictionPreferenceKeys.UUID), record["uuid"].asString)
        assertEquals("org-7", record["organizationId"].asString)
        assertEquals("NZ", record["countryCode"].asString)
        assertEquals("managed-settings", record["service"].asString)
        val snapshot = record["managedConfigJson"].asString
        assertEquals(true, snapshot.contains("org-7"))
        // The sent snapshot carries the organisation id but not the support mail.
        assertFalse(snapshot.contains("jane@example.org"))

        runWorker()
        // A second run updates the same record rather than adding one, so there is still a single
        // record with the same id.
        assertEquals(record["id"], devices().single()["id"])
    }

    @Test
    fun countryComesFromSavedThenNetworkThenGeoIpThenLocale() {
        val now = System.currentTimeMillis()
        runBlocking {
            // A saved "de" checked just now beats the network's "fr" and is reported upper-cased
            // as DE.
            helper.putPreference(RestrictionPreferenceKeys.COUNTRY_CODE, "de")
            helper.putPreference(RestrictionPreferenceKeys.GEO_IP_LAST_CHECKED, now.toString())
        }
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        telephony.setNetworkCountryIso("fr")
        runWorker()
        assertEquals("DE", devices().last()["countryCode"].asString)

        runBlocking {
            // A check time eight days back is outside the seven-day window, so the saved country
            // is ignored and the network country FR is used.
            helper.putPreference(RestrictionPreferenceKeys.GEO_IP_LAST_CHECKED, (now - TimeUnit.DAYS.toMillis(8)).toString())
        }
        runWorker()
        assertEquals("FR", devices().last()["countryCode"].asString)

        // With no network country and nothing saved, the geo-IP lookup on the server gives NZ,
        // which is then saved.
        telephony.setNetworkCountryIso("")
        runBlocking { helper.removePreference(RestrictionPreferenceKeys.COUNTRY_CODE) }
        runWorker()
        assertEquals("NZ", devices().last()["countryCode"].asString)
        assertEquals("NZ", stored(RestrictionPreferenceKeys.COUNTRY_CODE))

        // With an empty address map the server knows no country, so the device locale's country is
        // reported.
        runBlocking { helper.removePreference(RestrictionPreferenceKeys.COUNTRY_CODE) }
        startStandIn(emptyMap())
        runWorker()
        assertEquals(app.resources.configuration.locales[0].country.uppercase(), devices().last()["countryCode"].asString)
    }

    @Test
    fun savedCountryRules() {
        // A saved country counts only if its check time parses as a number and lies less than
        // seven days before now. At 1000 ms before now the result is DE. Exactly seven days before
        // now, 1000 ms after now, an unparsable time, or a blank country all give null.
        val now = 1_000_000_000_000L
        assertEquals("DE", cachedReportingCountry((now - 1000).toString(), "de", now))
        assertNull(cachedReportingCountry((now - TimeUnit.DAYS.toMillis(7)).toString(), "de", now))
        assertNull(cachedReportingCountry((now + 1000).toString(), "de", now))
        assertNull(cachedReportingCountry("yesterday", "de", now))
        assertNull(cachedReportingCountry(now.toString(), " ", now))
    }

    @Test
    fun failingServerStillEndsTheRunInSuccess() {
        // With the server closed the report can't be delivered, yet the run must still end
        // SUCCEEDED, which is what runWorker waits for.
        standIn!!.close()
        standIn = null
        runWorker()
    }

    @Test
    fun errorRecordedAfterStartReachesTheStandIn() {
        // Recorded through the static reporter, with no worker involved; the report reaches the
        // server asynchronously, hence the wait. It must carry the stored UUID and the operation
        // name, but not the exception's message.
        PingErrorReporter.recordException(IllegalStateException("private text"), "custom_launch", "a.B", "a.b/C")
        awaitUntil { standIn!!.records("errorReporting").isNotEmpty() }
        val report = standIn!!.records("errorReporting").last()
        assertEquals(stored(RestrictionPreferenceKeys.UUID), report["uuid"].asString)
        assertEquals("custom_launch", report["error"].asJsonObject["operation"].asString)
        assertFalse(report.toString().contains("private text"))
    }
}
