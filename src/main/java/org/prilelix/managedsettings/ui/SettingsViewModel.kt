/*
 * Backs the settings screens with the managed configuration and a licence flag. When the
 * configuration LiveData is first observed, it saves what RestrictionsManager holds now and then
 * forwards the repository's configuration flow. reload saves again in the background. The class
 * also declares the PING-DIR device API and the shape of the activation record sent to it.
 */
package org.prilelix.managedsettings.ui

import android.app.Application
import android.content.Context
import android.content.RestrictionsManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prilelix.managedsettings.data.RestrictionsRepository
import org.prilelix.managedsettings.data.local.PreferenceDataStoreHelper
import org.prilelix.managedsettings.data.local.RestrictionPreferenceKeys
import org.prilelix.managedsettings.model.SettingsConfiguration
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Serves the managed configuration, stored first from what device management holds now, and the
 * stored licence flag, which nothing in the app sets.
 */
class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Fetched once from the application; the cast holds because RESTRICTIONS_SERVICE gives a
     * RestrictionsManager.
     */
    private val restrictionsManager =
        application.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
    private val preferenceDataStoreHelper = PreferenceDataStoreHelper(application)

    /** Stored and read on the IO dispatcher, off the main thread. */
    val settingsConfiguration: LiveData<SettingsConfiguration> = liveData(Dispatchers.IO) {
        // liveData starts this block when the LiveData first gets an active observer, so the save
        // happens on first observation rather than when the view model is built.
        val repository = RestrictionsRepository(restrictionsManager, application)
        repository.saveRestrictions()
        // emitSource keeps forwarding every later value of the flow, so this block does not need
        // to run again to deliver updates.
        emitSource(repository.getAppRestrictions().asLiveData())
    }

    /**
     * Backed by the shared DataStore; it reads false while the key has never been written.
     */
    private val licenced: LiveData<Boolean> = liveData {
        emitSource(preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.IS_LICENCED, false).asLiveData())
    }

    fun isLicenced(): LiveData<Boolean> = licenced

    /** A repository reads the restrictions once, so a new one saves what is pushed now. */
    fun reload() {
        // Returns at once. The save runs in viewModelScope on IO and is cancelled if the view
        // model is cleared before it finishes.
        viewModelScope.launch(Dispatchers.IO) {
            RestrictionsRepository(restrictionsManager, getApplication()).saveRestrictions()
        }
    }

    /** The PING-DIR server's device records: each answer's body is a map whose "data" is the result. */
    interface PingDirActivationAPI {
        /**
         * A GET on items/devices filtered by the uuid and service query parameters. Response keeps
         * a non-2xx answer as a value instead of throwing, so callers check isSuccessful.
         */
        @GET("items/devices")
        suspend fun findDeviceByUuid(
            @Query("uuid") uuid: String,
            @Query("service") service: String
        ): Response<Map<String, Any>>

        /**
         * A POST of the whole record as the JSON body to the same path the lookup uses.
         */
        @POST("items/devices")
        suspend fun sendActivationRecord(@Body record: PingActivationRecord): Response<Map<String, Any>>

        /**
         * A PATCH that puts id in the path, URL-encoded by Retrofit, and sends the full record as
         * the body.
         */
        @PATCH("items/devices/{id}")
        suspend fun patchDevice(
            @Path("id") id: String,
            @Body record: PingActivationRecord
        ): Response<Map<String, Any>>
    }

    /** One device's activation record, as PeriodicActivationRecordWorker fills it in. */
    data class PingActivationRecord(
        val sdk: String,
        val manufacturer: String,
        val model: String,
        val uuid: String,
        val organizationId: String,
        val service: String,
        val caller: String,
        val version: String,
        val countryCode: String,
        val managedConfigJson: String,
        val sourceAosPatchLevel: String,
        val sourceAosBuildId: String,
        val sourceUptimeMillis: Long,
        val sourceElapsedRealtime: Long
    )
}
