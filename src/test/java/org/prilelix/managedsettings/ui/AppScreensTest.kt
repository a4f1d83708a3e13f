/*
 * Robolectric tests that drive MainActivity through managed app restrictions. Each test sets a
 * restrictions Bundle on the shadow RestrictionsManager and launches the activity. It then checks
 * which headings and rows are visible, which intents, broadcasts and services the rows start,
 * which toasts appear, what the About screen shows and which launcher component is enabled. Stored
 * preferences are wiped before every test, so no state from an earlier test leaks in. launch()
 * replaces any open activity before it builds a new one, which lets a test relaunch with changed
 * restrictions. The view helpers read the activity that the current controller holds, so they work
 * only after launch().
 */
package org.prilelix.managedsettings.ui

import android.content.ComponentName
import android.content.Intent
import android.content.RestrictionsManager
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.prilelix.managedsettings.R
import org.prilelix.managedsettings.data.local.PreferenceDataStoreHelper
import org.prilelix.awaitUntil
import org.prilelix.restrictionsOf
import org.prilelix.startPingStandIn
import org.prilelix.startWorkManager
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val restrictionsManager = app.getSystemService(RestrictionsManager::class.java)!!
    /**
     * Null until the first launch(). The activity getter below dereferences it with !!, so any
     * helper called earlier fails with a NullPointerException.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()

    @Before
    fun clearPreferences() {
        // runBlocking holds the test thread until the helper has cleared everything it stores, so
        // the launch that follows reads no value from an earlier test.
        runBlocking { PreferenceDataStoreHelper(app).clearAllPreference<Unit>() }
        // commit() writes synchronously, unlike apply(), so APP_PREFS is already empty when the
        // test body runs.
        app.getSharedPreferences(APP_PREFS, 0).edit().clear().commit()
    }

    /** An activity left alive would still apply its configuration's later values during the next test. */
    @After
    fun closeActivity() {
        controller?.close()
    }

    private fun launch(restrictions: Bundle = Bundle()) {
        // Set before the activity is built, so its first read of the application restrictions sees
        // them. The default empty Bundle means no managed configuration at all.
        shadowOf(restrictionsManager).setApplicationRestrictions(restrictions)
        controller?.close()
        // setup() takes the activity through create, start and resume, so its views exist when the
        // wait below begins.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The first configuration has arrived once the custom intent rows were rendered.
        awaitUntil { view(R.id.custom_intents_heading).visibility == View.GONE || customRows().isNotEmpty() }
    }

    /**
     * The !! fails when the id is not on the current screen, for example main-screen rows while
     * About is open. Waits that expect a view to reappear therefore call findViewById directly.
     */
    private fun view(id: Int): View = activity.findViewById<View>(id)!!
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun shown(id: Int) = view(id).visibility == View.VISIBLE
    /**
     * A row is a ViewGroup whose child 0 is the icon and whose child 1 is a group holding the
     * title at index 0 and the description at index 1, as the custom intent test reads them.
     */
    private fun rowTitle(row: View) = (((row as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(0) as TextView).text.toString()
    private fun customRows(): List<View> {
        // A missing container gives an empty list rather than a failure, so launch() can keep
        // polling.
        val container = activity.findViewById<ViewGroup>(R.id.custom_intents_container) ?: return emptyList()
        return (0 until container.childCount).map { container.getChildAt(it) }.filter { it is ViewGroup }
    }

    private fun openAbout() {
        // Robolectric performs the options item as if the menu entry were chosen. The wait lasts
        // until the support message view exists, which means the About content is shown.
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        awaitUntil { activity.findViewById<View>(R.id.support_msg) != null }
    }

    @Test
    fun startShowsTheFourGroups() {
        launch()
        // The expected list is in layout order, and the filter drops hidden headings, so an extra
        // or missing group changes the list. With no restrictions, all four groups are expected.
        assertEquals(
            listOf("Network & connectivity", "Device configuration", "Privacy & security", "Info"),
            listOf(
                R.id.connectivity_configuration_heading, R.id.device_configuration_heading,
                R.id.security_configuration_heading, R.id.info_configuration_heading
            ).filter(::shown).map(::text)
        )
        assertEquals("Wi-Fi", rowTitle(view(R.id.wifi)))
        assertFalse(shown(R.id.custom_intents_card))
    }

    @Test
    fun managedConfigurationHidesDisabledRowsAndEmptyGroups() {
        // Present bundles narrow what is shown. The connectivity bundle enables only wifi, so
        // network and apn are expected hidden while that heading stays. The empty security bundle
        // is expected to hide its heading.
        launch(
            restrictionsOf(
                "connectivity_configuration_bundle" to restrictionsOf("wifi_enabled" to true),
                "security_configuration_bundle" to restrictionsOf()
            )
        )
        // launch() returns once the first configuration is drawn. This wait covers managed values
        // that are applied afterwards.
        awaitUntil { !shown(R.id.network) }
        assertTrue(shown(R.id.wifi))
        assertFalse(shown(R.id.apn))
        assertTrue(shown(R.id.connectivity_configuration_heading))
        assertFalse(shown(R.id.security_configuration_heading))
        assertFalse(shown(R.id.developer))
        assertTrue(shown(R.id.display))
    }

    @Test
    fun rowsOpenTheirSettingsAndAFailureIsToastedAndReported() {
        // records("errorReporting") reads back the error reports the app sent to standIn. close()
        // sits in finally, so it runs even when an assertion fails.
        val standIn = startPingStandIn(emptyMap())
        try {
            // The cast requires the application to implement Configuration.Provider. WorkManager
            // starts with the app's own configuration so that reporting work the app enqueues can
            // run.
            startWorkManager(app, (app as Configuration.Provider).workManagerConfiguration)
            launch()
            view(R.id.wifi).performClick()
            // Robolectric records started activities instead of opening them. nextStartedActivity
            // takes the oldest one not yet read.
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)

            val apnFallback = ComponentName("com.android.settings", "com.android.settings.ApnSettings")
            // Registering this component makes it resolvable. The apn row is then expected to
            // start it by explicit component.
            shadowOf(app.packageManager).addActivityIfNotPresent(apnFallback)
            view(R.id.apn).performClick()
            assertEquals(apnFallback, shadowOf(activity).nextStartedActivity.component)

            // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
            // that no registered activity resolves. ACTION_DISPLAY_SETTINGS resolves to nothing
            // here, so the display click is expected to show the unavailable toast and send a
            // report naming open_settings and that action.
            shadowOf(app).checkActivities(true)
            view(R.id.display).performClick()
            assertEquals(app.getString(R.string.custom_intent_request_unavailable), ShadowToast.getTextOfLatestToast())
            // The report arrives asynchronously, so the test waits for the first record before it
            // reads the last one.
            awaitUntil { standIn.records("errorReporting").isNotEmpty() }
            val error = standIn.records("errorReporting").last()["error"].asJsonObject
            assertEquals("open_settings", error["operation"].asString)
            assertEquals(Settings.ACTION_DISPLAY_SETTINGS, error["action"].asString)
        } finally {
            standIn.close()
        }
    }

    @Test
    fun customIntentRowsShowAndRunTheAdminsIntents() {
        // Extras are given as strings plus a type name, and the row converts them. For example,
        // "3" with type "int" must come back from getIntExtra as 3.
        fun extra(key: String, type: String, value: String) = restrictionsOf("key" to key, "type" to type, "value" to value)
        // The entry with enabled false is expected not to appear. Sync has no description, so its
        // row shows "No description". customIntentsTitle replaces the heading text, and the rows
        // keep the given order.
        launch(
            restrictionsOf(
                "customIntents" to arrayOf(
                    restrictionsOf("name" to "Mail", "description" to "Company mail", "enabled" to true, "intentType" to "launch",
                        "packageName" to "com.example.mail", "extras" to arrayOf(extra("count", "int", "3"))),
                    restrictionsOf("name" to "Sync", "enabled" to true, "intentType" to "broadcast", "action" to "com.example.SYNC",
                        "extras" to arrayOf(extra("full", "boolean", "true"))),
                    restrictionsOf("name" to "Agent", "enabled" to true, "intentType" to "service",
                        "packageName" to "com.example.agent", "className" to "com.example.agent.Run"),
                    restrictionsOf("name" to "Hidden", "enabled" to false, "intentType" to "broadcast", "action" to "x"),
                ),
                "customIntentsTitle" to "Acme tools"
            )
        )
        val rows = customRows()
        assertEquals(listOf("Mail", "Sync", "Agent"), rows.map(::rowTitle))
        assertEquals("Acme tools", text(R.id.custom_intents_heading))
        assertEquals("No description", ((rows[1] as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(1).let { (it as TextView).text.toString() })

        val syncIcon = ((rows[1] as ViewGroup).getChildAt(0) as android.widget.ImageView).drawable
        // createdFromResId is Robolectric's record of the resource a drawable was loaded from. The
        // broadcast row is expected to use sensors_24px.
        assertEquals(R.drawable.sensors_24px, shadowOf(syncIcon).createdFromResId)

        rows[0].performClick()
        val launched = shadowOf(activity).nextStartedActivity
        assertEquals("com.example.mail", launched.`package`)
        assertEquals(Intent.ACTION_MAIN, launched.action)
        assertEquals(3, launched.getIntExtra("count", 0))
        // The and-mask checks only the FLAG_ACTIVITY_NEW_TASK bit, so other flags may be set as
        // well.
        assertTrue(launched.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        rows[1].performClick()
        // broadcastIntents lists every broadcast sent so far, and last() is the one this click
        // sent.
        val broadcast = shadowOf(app).broadcastIntents.last()
        assertEquals("com.example.SYNC", broadcast.action)
        assertTrue(broadcast.getBooleanExtra("full", false))
        assertEquals(app.getString(R.string.custom_intent_broadcast_sent), ShadowToast.getTextOfLatestToast())

        rows[2].performClick()
        assertEquals(ComponentName("com.example.agent", "com.example.agent.Run"), shadowOf(app).nextStartedService.component)
        assertEquals(app.getString(R.string.custom_intent_service_requested), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutScreenShowsTheManagedSupportAndMailsIt() {
        // support_message holds HTML, and the wait below expects the tags dropped and only the
        // text shown. feedback_enabled false is expected to hide both the feedback and discord
        // cards. reload_enabled true is expected to show the reload card.
        launch(
            restrictionsOf(
                "support_configuration_bundle" to restrictionsOf(
                    "support_message" to "<b>Call IT</b> on 555", "support_mail" to "it@example.org",
                    "feedback_enabled" to false, "reload_enabled" to true
                )
            )
        )
        openAbout()
        awaitUntil { text(R.id.support_msg) == "Call IT on 555" }
        assertFalse(shown(R.id.feedbackCard))
        assertFalse(shown(R.id.discordCard))
        assertTrue(shown(R.id.reloadConfigCard))
        // The icon card is expected hidden here, while the unrestricted launch in
        // iconSwitchSwapsTheLauncherEntries shows it.
        assertFalse(shown(R.id.iconCard))

        view(R.id.support).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra(String) is deprecated from API 33 in favour of the overload that
        // takes a class.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:it@example.org", mail.dataString)

        val aboutText = (view(R.id.aboutMsg) as TextView).text as android.text.Spanned
        // single() fails unless the about text holds exactly one ClickableSpan. Clicking that span
        // is expected to start an ACTION_VIEW intent.
        aboutText.getSpans(0, aboutText.length, android.text.style.ClickableSpan::class.java).single()
            .onClick(view(R.id.aboutMsg))
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertEquals("Version: 1.0.3.4", text(R.id.versionName))

        // Back is expected to return to the main screen. The wait uses findViewById because view()
        // would fail on its !! while the wifi row is absent.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { activity.findViewById<View>(R.id.wifi) != null }
    }

    @Test
    fun iconSwitchSwapsTheLauncherEntries() {
        launch()
        openAbout()
        assertTrue(shown(R.id.iconCard))
        val mainActivity = ComponentName(app, "org.prilelix.managedsettings.ui.MainActivity")
        val alias = ComponentName(app, "org.prilelix.managedsettings.ui.MainActivityAlias")
        // The first click is expected to enable the alias, disable MainActivity and store
        // IS_CHECKED as false. The second click is expected to enable MainActivity again.
        view(R.id.enable_prilelix_icon).performClick()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(alias))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(mainActivity))
        // The default of true makes this fail if IS_CHECKED was never written.
        assertFalse(app.getSharedPreferences(APP_PREFS, 0).getBoolean("IS_CHECKED", true))
        view(R.id.enable_prilelix_icon).performClick()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(mainActivity))
    }

    @Test
    fun managedCustomizationSetsTheTitleAndLauncherIcon() {
        val mainActivity = ComponentName(app, "org.prilelix.managedsettings.ui.MainActivity")
        val alias = ComponentName(app, "org.prilelix.managedsettings.ui.MainActivityAlias")
        launch()
        assertEquals(app.getString(R.string.app_name), activity.supportActionBar!!.title)
        // Robolectric's start marks MainActivity enabled; the icon's swap would set the alias too.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.packageManager.getComponentEnabledSetting(alias))

        // custom_app_title is expected as the action bar title. application_icon false is expected
        // to enable the alias in place of MainActivity.
        launch(restrictionsOf("customization_configuration_bundle" to restrictionsOf(
            "custom_app_title" to "Acme Device Hub", "application_icon" to false)))
        awaitUntil { activity.supportActionBar!!.title == "Acme Device Hub" }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(alias))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(mainActivity))
    }

    @Test
    fun unlicensedCustomizationShowsTheMiniLogo() {
        // remove_brand false is expected to show the mini logo on About and to hide the about text
        // and the prilelixImg view.
        launch(restrictionsOf("customization_configuration_bundle" to restrictionsOf("remove_brand" to false)))
        openAbout()
        awaitUntil { shown(R.id.miniLogo) }
        assertFalse(shown(R.id.aboutMsg))
        assertFalse(shown(R.id.prilelixImg))
    }

    @Test
    fun reloadAppliesAChangedConfiguration() {
        launch(restrictionsOf("support_configuration_bundle" to restrictionsOf("support_mail" to "old@example.org", "reload_enabled" to true)))
        openAbout()
        // The reference is kept across the reload, so the test expects this same TextView to
        // change its text in place.
        val supportSubtitle = view(R.id.support).findViewById<TextView>(R.id.settingsSubtitle)!!
        awaitUntil { supportSubtitle.text.contains("old@example.org") }
        // The restrictions change while the activity runs. The reload click is expected to read
        // them again, hide the reload card because reload_enabled is now false, and show the new
        // mail.
        shadowOf(restrictionsManager).setApplicationRestrictions(
            restrictionsOf("support_configuration_bundle" to restrictionsOf("support_mail" to "new@example.org", "reload_enabled" to false))
        )
        view(R.id.reload).performClick()
        awaitUntil { !shown(R.id.reloadConfigCard) }
        awaitUntil { supportSubtitle.text.contains("new@example.org") }
    }
}
