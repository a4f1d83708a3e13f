package org.prilelix.managedsettings.ui

import android.app.Application
import android.content.Context
import android.content.RestrictionsManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.prilelix.managedsettings.data.RestrictionsRepository
import org.prilelix.managedsettings.data.local.PreferenceDataStoreHelper
import org.prilelix.managedsettings.data.local.RestrictionPreferenceKeys
import org.prilelix.managedsettings.model.SettingsConfiguration

/**
 * Serves the managed configuration, stored first from what device management holds now, and the
 * stored licence flag, which nothing in the app sets.
 */
class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    private val restrictionsManager =
        application.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
    private val preferenceDataStoreHelper = PreferenceDataStoreHelper(application)

    val settingsConfiguration: LiveData<SettingsConfiguration> = liveData {
        val repository = RestrictionsRepository(restrictionsManager, application)
        repository.saveRestrictions()
        emitSource(repository.getAppRestrictions().asLiveData())
    }

    private val licenced: LiveData<Boolean> = liveData {
        emitSource(preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.IS_LICENCED, false).asLiveData())
    }

    fun isLicenced(): LiveData<Boolean> = licenced

    /** A repository reads the restrictions once, so a new one saves what is pushed now. */
    fun reload() {
        viewModelScope.launch {
            RestrictionsRepository(restrictionsManager, getApplication()).saveRestrictions()
        }
    }
}
