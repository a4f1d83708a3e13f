/*
 * Tests how RestrictionsRepository turns the managed configuration bundle into a
 * SettingsConfiguration. Each test sets restrictions on the shadow RestrictionsManager, has a new
 * repository save them to DataStore, and reads the first configuration it emits. Preferences are
 * cleared before every test because the DataStore outlives a single test in the same app. The
 * cases are a full configuration, none at all, a partial section, invalid custom intents, and the
 * snapshot kept for reporting, which must hold no personal data.
 */
package org.prilelix.managedsettings.data

import android.content.RestrictionsManager
import android.os.Bundle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.prilelix.managedsettings.R
import org.prilelix.managedsettings.data.local.PreferenceDataStoreHelper
import org.prilelix.managedsettings.data.local.RestrictionPreferenceKeys
import org.prilelix.managedsettings.model.CustomIntentConfig
import org.prilelix.managedsettings.model.CustomIntentExtra
import org.prilelix.managedsettings.model.CustomizationSettings
import org.prilelix.managedsettings.model.DeviceSettings
import org.prilelix.managedsettings.model.InfoSettings
import org.prilelix.managedsettings.model.IntentType
import org.prilelix.managedsettings.model.NetworkAndConnectivitySettings
import org.prilelix.managedsettings.model.SecuritySettings
import org.prilelix.managedsettings.model.SettingsConfiguration
import org.prilelix.managedsettings.model.SupportSettings
import org.prilelix.restrictionsOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RestrictionsRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val restrictionsManager = app.getSystemService(RestrictionsManager::class.java)!!
    /**
     * This uses the same DataStore the repository writes, so tests can read stored keys directly.
     */
    private val helper = PreferenceDataStoreHelper(app)

    @Before
    fun clearPreferences() = runBlocking { helper.clearAllPreference<Unit>() }

    /**
     * The read comes after the save, so the first emitted value reflects the bundle just set;
     * passing null means no managed configuration at all.
     */
    private fun configure(restrictions: Bundle?): SettingsConfiguration = runBlocking {
        shadowOf(restrictionsManager).setApplicationRestrictions(restrictions)
        val repository = RestrictionsRepository(restrictionsManager, app)
        repository.saveRestrictions()
        repository.getAppRestrictions().first()
    }

    /**
     * Builds one extras item bundle in the key/type/value shape the repository reads.
     */
    private fun extra(key: String, type: String, value: String) =
        restrictionsOf("key" to key, "type" to type, "value" to value)

    /**
     * A launch intent with two extras; its data URI and string extra value are what the snapshot
     * test expects to be left out.
     */
    private val launchIntent = restrictionsOf(
        "name" to "Mail", "description" to "Company mail", "enabled" to true, "intentType" to "launch",
        "packageName" to "com.example.mail", "dataUri" to "mailto:boss@example.org",
        "extras" to arrayOf(extra("account", "string", "secret-account"), extra("retries", "int", "3"))
    )
    /**
     * A broadcast intent with no description and no extras; it reads back with a null description
     * and an empty extras list.
     */
    private val broadcastIntent = restrictionsOf(
        "name" to "Sync", "enabled" to true, "intentType" to "broadcast", "action" to "com.example.SYNC"
    )

    @Test
    fun fullConfigurationIsSavedAndServed() {
        val configuration = configure(
            restrictionsOf(
                "connectivity_configuration_bundle" to restrictionsOf(
                    "wireless_enabled" to true, "wifi_enabled" to false, "roaming_enabled" to true,
                    "apn_enabled" to false, "vpn_enabled" to true, "bluetooth_enabled" to false
                ),
                "device_configuration_bundle" to restrictionsOf(
                    "display_enabled" to false, "sound_enabled" to true, "locale_enabled" to true,
                    "date_enabled" to false, "print_enabled" to true, "battery_saver_enabled" to false,
                    "battery_optim_enabled" to true
                ),
                "security_configuration_bundle" to restrictionsOf(
                    "security_enabled" to true, "unknown_apps_enabled" to false,
                    "developer_enabled" to false, "accessibility_enabled" to true
                ),
                "info_configuration_bundle" to restrictionsOf("device_info_enabled" to false, "work_profile_enabled" to true),
                "support_configuration_bundle" to restrictionsOf(
                    "support_message" to "<b>Call IT</b>", "support_mail" to "it@example.org",
                    "feedback_enabled" to false, "reload_enabled" to true
                ),
                "customization_configuration_bundle" to restrictionsOf(
                    "organisation_id" to " org-7 ", "application_icon" to true, "custom_app_title" to "Acme",
                    "remove_brand" to true, "custom_bg_color" to "#000000"
                ),
                "customIntents" to arrayOf(launchIntent, broadcastIntent),
                "customIntentsTitle" to " Acme tools "
            )
        )

        // The expected values follow the bundle field by field. The organisation id and the
        // intents title come back with their surrounding spaces trimmed, and managedConfigReceived
        // is true because a bundle was given.
        assertEquals(
            SettingsConfiguration(
                networkAndConnectivitySettings = NetworkAndConnectivitySettings(true, false, true, false, true, false),
                deviceConfigurationSettings = DeviceSettings(false, true, true, false, true, false, true),
                securitySettings = SecuritySettings(true, false, false, true),
                infoSettings = InfoSettings(false, true),
                supportSettings = SupportSettings("<b>Call IT</b>", "it@example.org", false, true),
                customizationSettings = CustomizationSettings("org-7", true, "Acme", removeBrand = true),
                customIntents = listOf(
                    CustomIntentConfig(
                        "Mail", "Company mail", true, IntentType.LAUNCH, packageName = "com.example.mail",
                        dataUri = "mailto:boss@example.org",
                        extras = listOf(
                            CustomIntentExtra("account", "string", "secret-account"),
                            CustomIntentExtra("retries", "int", "3")
                        )
                    ),
                    CustomIntentConfig("Sync", null, true, IntentType.BROADCAST, action = "com.example.SYNC", extras = emptyList()),
                ),
                customIntentsTitle = "Acme tools",
                managedConfigReceived = true
            ),
            configuration
        )
    }

    @Test
    fun noConfigurationLeavesDefaults() {
        // With no bundle the defaults apply: the support message comes from def_support_msg,
        // customIntents is null rather than empty, the intents title is empty, and
        // managedConfigReceived is false.
        assertEquals(
            SettingsConfiguration(
                NetworkAndConnectivitySettings(), DeviceSettings(), SecuritySettings(), InfoSettings(),
                SupportSettings(app.getString(R.string.def_support_msg), "support@vendor.example"),
                CustomizationSettings(organizationId = "", customAppTitle = "Settings"),
                customIntents = null, customIntentsTitle = "", managedConfigReceived = false
            ),
            configure(null)
        )
    }

    @Test
    fun missingKeyReadsFalseAndMissingSectionReadsTrue() {
        // Only one key in one section is given. Inside a present section, an absent flag reads
        // false, as the other five connectivity fields show, while a wholly absent section keeps
        // its constructor defaults. With no organisation id given, the stored id falls back to the
        // fixed value asserted below.
        val configuration = configure(
            restrictionsOf("connectivity_configuration_bundle" to restrictionsOf("wireless_enabled" to true))
        )
        assertEquals(
            NetworkAndConnectivitySettings(true, false, false, false, false, false),
            configuration.networkAndConnectivitySettings
        )
        assertEquals(DeviceSettings(), configuration.deviceConfigurationSettings)
        assertEquals("UNLICENSED", runBlocking { helper.getFirstPreference(RestrictionPreferenceKeys.ORGANIZATION_ID, "") })
    }

    @Test
    fun invalidIntentsAndMalformedExtrasAreDropped() {
        // noAction is a broadcast without an action. badExtras has an int extra that doesn't
        // parse, which drops the whole intent, not just that extra. unknownType uses an intentType
        // outside the known values. Only the valid broadcast survives, in its original position
        // order.
        val noAction = restrictionsOf("name" to "Broken", "enabled" to true, "intentType" to "broadcast")
        val badExtras = restrictionsOf(
            "name" to "Bad", "enabled" to true, "intentType" to "system", "systemAction" to "android.settings.SETTINGS",
            "extras" to arrayOf(extra("n", "int", "twelve"))
        )
        val unknownType = restrictionsOf("name" to "Odd", "enabled" to true, "intentType" to "teleport", "action" to "x")
        val configuration = configure(restrictionsOf("customIntents" to arrayOf(noAction, broadcastIntent, badExtras, unknownType)))
        assertEquals(listOf("Sync"), configuration.customIntents!!.map { it.name })
        // The configuration still counts as received even when most of its intents were dropped.
        assertTrue(configuration.managedConfigReceived)
    }

    @Test
    fun reportSnapshotHoldsNoPersonalData() {
        configure(
            restrictionsOf(
                "support_configuration_bundle" to restrictionsOf("support_message" to "Call Jane", "support_mail" to "jane@example.org"),
                "customIntents" to arrayOf(launchIntent)
            )
        )
        // The snapshot is JSON stored under LAST_APPLIED_MANAGED_CONFIG_JSON. Intent names and
        // extra keys stay in it, while extra values, data URIs, and the support message and mail
        // are left out.
        val snapshot = runBlocking {
            helper.getFirstPreference(RestrictionPreferenceKeys.LAST_APPLIED_MANAGED_CONFIG_JSON, "")
        }
        assertTrue(snapshot.contains("\"name\":\"Mail\""))
        assertTrue(snapshot.contains("\"key\":\"account\""))
        listOf("secret-account", "mailto:", "jane@example.org", "Call Jane").forEach {
            assertFalse(it, snapshot.contains(it))
        }
        // Sanitizing an already sanitized snapshot changes nothing, and input that isn't valid
        // JSON yields an empty string instead of throwing.
        assertEquals(snapshot, sanitizeManagedConfigurationForReporting(snapshot))
        assertEquals("", sanitizeManagedConfigurationForReporting("{broken"))
    }
}
