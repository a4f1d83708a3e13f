/*
 * Checks the generated data binding classes for the settings, configs and single-row layouts. It
 * confirms that each binding field refers to the view with the expected id and that each row shows
 * the title, subtitle and icon set on it. It also confirms that the configs layout follows the
 * support mail in SettingsViewModel as restrictions change. Layouts are inflated under the app
 * theme, and the main looper is idled so that pending bindings are applied before views are read.
 */
package org.prilelix.managedsettings.databinding

import android.content.RestrictionsManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.prilelix.managedsettings.R
import org.prilelix.managedsettings.data.local.PreferenceDataStoreHelper
import org.prilelix.managedsettings.ui.SettingsViewModel
import org.prilelix.awaitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataBindingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Wrapping the application context in the app theme lets the layouts' theme attributes resolve
     * as they would in the app.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_ManagedSettings))

    /**
     * Data binding applies pending variable changes on the main thread, so tests idle it before
     * reading views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The title TextView is the first child of the row root's second child, so this lookup depends
     * on the row layout's nesting and breaks if that nesting changes.
     */
    private fun title(row: ItemSettingsBinding) =
        (((row.root as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(0) as TextView).text.toString()

    @Test
    fun settingsBindingMapsEveryViewAndShowsItsRows() {
        // Inflated with no parent and not attached to one.
        val binding: FragmentSettingsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, null, false)
        idle()
        val rows = mapOf(
            binding.network to R.id.network, binding.wifi to R.id.wifi, binding.cellular to R.id.cellular,
            binding.apn to R.id.apn, binding.vpn to R.id.vpn, binding.bluetooth to R.id.bluetooth,
            binding.display to R.id.display, binding.sound to R.id.sound, binding.language to R.id.language,
            binding.date to R.id.date, binding.print to R.id.print, binding.batterySaver to R.id.batterySaver,
            binding.batteryOptimisation to R.id.batteryOptimisation, binding.security to R.id.security,
            binding.unknownSources to R.id.unknownSources, binding.developer to R.id.developer,
            binding.accessibility to R.id.accessibility, binding.aboutDevice to R.id.aboutDevice,
            binding.workPolicy to R.id.workPolicy,
        )
        // For every row, the root carries the expected id, an icon is set, and both TextViews show
        // the title and subtitle variables the layout assigns to that row.
        rows.forEach { (row, id) ->
            assertEquals(id, row.root.id)
            assertNotNull(row.imgNetwork.drawable)
            assertEquals(row.subtitle, row.settingsSubtitle.text.toString())
            assertEquals(row.settingsTitle, title(row))
        }
        assertEquals("Wi-Fi", binding.wifi.settingsTitle)
        assertEquals("Work policy", title(binding.workPolicy))
        // Section headings, cards and containers that code reaches through these binding fields
        // must keep their ids.
        mapOf(
            binding.customIntentsHeading to R.id.custom_intents_heading,
            binding.customIntentsCard to R.id.custom_intents_card,
            binding.customIntentsContainer to R.id.custom_intents_container,
            binding.connectivityConfigurationHeading to R.id.connectivity_configuration_heading,
            binding.connectivityConfigurationCard to R.id.connectivity_configuration_card,
            binding.deviceConfigurationHeading to R.id.device_configuration_heading,
            binding.deviceConfigurationLayout to R.id.device_configuration_layout,
            binding.securityConfigurationHeading to R.id.security_configuration_heading,
            binding.infoConfigurationHeading to R.id.info_configuration_heading,
        ).forEach { (view, id) -> assertEquals(id, view.id) }
    }

    @Test
    fun configsBindingFollowsTheViewModelsSupportMail() {
        val restrictions = app.getSystemService(RestrictionsManager::class.java)!!
        // Clearing stops a mail saved by an earlier test from satisfying the first wait.
        runBlocking { PreferenceDataStoreHelper(app).clearAllPreference<Unit>() }
        fun support(mail: String) = Bundle().apply {
            putBundle("support_configuration_bundle", Bundle().apply { putString("support_mail", mail) })
        }
        shadowOf(restrictions).setApplicationRestrictions(support("help@example.org"))
        // A started activity serves as lifecycle owner; LiveData delivers to the binding only
        // while its owner is at least started.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val viewModel = SettingsViewModel(app)
        val binding: FragmentConfigsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_configs, null, false)
        binding.mainViewModel = viewModel
        binding.lifecycleOwner = activity

        // The view model's value can arrive after background work, so the test polls rather than
        // idling once.
        awaitUntil { binding.support.settingsSubtitle.text.toString() == "help@example.org" }
        assertEquals("Email support", title(binding.support))
        assertEquals("Reload configuration", title(binding.reload))
        assertEquals("Managed Settings icon", binding.prilelixIcon.settingsTitle)
        assertEquals(R.id.enable_prilelix_icon, binding.prilelixIcon.enablePrilelixIcon.id)
        assertEquals(R.id.iconCard, binding.iconCard.id)
        assertEquals(R.id.reloadConfigCard, binding.reloadConfigCard.id)
        assertEquals(R.id.miniLogo, binding.miniLogo.id)
        assertTrue(binding.aboutMsg.text.contains("project page"))

        // Changed restrictions show only after reload(); the binding then updates on its own,
        // without the view model being set again.
        shadowOf(restrictions).setApplicationRestrictions(support("desk@example.org"))
        viewModel.reload()
        awaitUntil { binding.support.settingsSubtitle.text.toString() == "desk@example.org" }
    }

    @Test
    fun itemRowShowsWhatIsSetOnIt() {
        // A single row is inflated on its own, and its variables are set directly.
        val row = ItemSettingsBinding.inflate(inflater)
        row.settingsTitle = "Mail"
        row.subtitle = "Company mail"
        row.icon = app.getDrawable(R.drawable.wifi_24px)
        idle()
        assertEquals("Mail", title(row))
        assertEquals("Company mail", row.settingsSubtitle.text.toString())
        // The row must show the same drawable that was set on it.
        assertEquals(row.icon, row.imgNetwork.drawable)
    }
}
