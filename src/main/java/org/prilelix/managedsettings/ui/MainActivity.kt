package org.prilelix.managedsettings.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import org.prilelix.managedsettings.R
import org.prilelix.managedsettings.databinding.ActivityMainBinding

/** Hosts the settings screen, and the about screen that the toolbar menu opens. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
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
        if (item.itemId != R.id.action_settings) return super.onOptionsItemSelected(item)
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment_content_main, ConfigsFragment())
            .addToBackStack(null)
            .commit()
        return true
    }
}
