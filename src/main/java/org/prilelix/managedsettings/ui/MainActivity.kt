/*
 * On first creation the activity sets up the toolbar and shows the settings fragment; the
 * toolbar's menu entry puts the configs fragment on the back stack. It observes the shared view
 * model's configuration. Once a managed configuration with customization settings has arrived, it
 * applies the custom title and switches which of the two launcher components is chosen. The menu
 * entry is hidden while the configs fragment fills the container.
 */
package org.prilelix.managedsettings.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import org.prilelix.managedsettings.R
import org.prilelix.managedsettings.databinding.ActivityMainBinding

/** Hosts the settings screen, and the about screen that the toolbar menu opens. */
class MainActivity : AppCompatActivity() {

    /** The same instance as the fragments' activityViewModels(). */
    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Makes the toolbar the action bar, so the menu inflated below and the title applied by
        // the observer both show on it.
        setSupportActionBar(binding.toolbar)
        // Under management, the admin's title and launcher icon apply; the icon swaps as the about
        // screen's switch swaps it.
        viewModel.settingsConfiguration.observe(this) { configuration ->
            val customization = configuration.customizationSettings
            // Until a managed configuration arrives, or when it has no customization block, the
            // title and icon stay as they are.
            if (!configuration.managedConfigReceived || customization == null) return@observe
            supportActionBar?.title = customization.customAppTitle
            // These strings name this activity and its alias by full class name, so renaming
            // either class means changing them here too.
            val main = "org.prilelix.managedsettings.ui.MainActivity"
            val alias = "org.prilelix.managedsettings.ui.MainActivityAlias"
            // Only the order of the two names changes with showPrilelixIcon, and it is applied
            // again on every configuration update.
            if (customization.showPrilelixIcon) changeEnabledComponent(this, main, alias)
            else changeEnabledComponent(this, alias, main)
        }
        // After recreation the fragment manager restores the current fragment itself; replacing it
        // again would reset the screen and drop its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment_content_main, SettingsFragment())
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.setting_menu, menu)
        // The fragments ask for the menu again as they show: the about screen hides its own entry.
        menu.findItem(R.id.action_settings).isVisible =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) !is ConfigsFragment
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item, such as the up button, goes to the default handling.
        if (item.itemId != R.id.action_settings) return super.onOptionsItemSelected(item)
        // addToBackStack(null) lets Back pop the configs fragment and bring the settings fragment
        // back.
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment_content_main, ConfigsFragment())
            .addToBackStack(null)
            .commit()
        return true
    }
}
