/*
 * Runs as a WorkManager background job that builds a device activation record and sends it to a
 * directory service through Retrofit. It first looks the device up by UUID and service name, then
 * either patches the record it finds or posts a new one. The record's country code comes from
 * getCurrentCountry, which tries four sources in turn: a cached preference value, the telephony
 * network country, a geo-IP HTTP lookup and the device locale. A geo-IP result is written back
 * into the same preferences, so later runs can reuse it instead of calling the service again.
 * Errors are logged and swallowed at every level.
 */
package org.prilelix.managedsettings.data.worker

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.prilelix.managedsettings.data.cachedReportingCountry
import org.prilelix.managedsettings.data.local.PreferenceDataStoreHelper
import org.prilelix.managedsettings.data.local.RestrictionPreferenceKeys
import org.prilelix.managedsettings.data.local.UuidUtils
import org.prilelix.managedsettings.data.sanitizeManagedConfigurationForReporting
import org.prilelix.managedsettings.ui.SettingsViewModel
import org.prilelix.ping.PingErrorReporter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PeriodicActivationRecordWorker(
    appContext: Context,
    private val preferenceDataStoreHelper: PreferenceDataStoreHelper,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Any exception is only logged, and the method still returns success, so WorkManager treats
     * the run as finished and schedules no retry for it.
     */
    override suspend fun doWork(): Result {
        try {
            sendPingDirActivationRecord()
        } catch (e: Exception) {
            Log.e("PING-DIR", "Failed to send PING DIR activation record: ${e.stackTraceToString()}")
        }
        return Result.success()
    }

    private suspend fun sendPingDirActivationRecord() {
        val logging = HttpLoggingInterceptor().apply {
            // Level NONE makes the interceptor log nothing; raising it would print the request and
            // response traffic of every call.
            level = HttpLoggingInterceptor.Level.NONE
        }

        val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(logging).build()
        val retrofit = Retrofit
            .Builder()
            .baseUrl(System.getProperty("ping.dir.url", "https://ping.example"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val apiService = retrofit.create(SettingsViewModel.PingDirActivationAPI::class.java)

        // The inner catch logs failures from lookup, send and identity resolution here, so such
        // exceptions do not reach doWork's catch.
        withContext(Dispatchers.IO) {
            try {
                // The UUID and country are resolved before the record is built and passed to
                // PingErrorReporter, so error reports carry the same identity as this record.
                val uuid = UuidUtils.resolveOrCreateUuid(applicationContext)
                val countryCode = getCurrentCountry(applicationContext)
                PingErrorReporter.updateIdentity(uuid, countryCode)
                // The last applied managed configuration is read here and passed through
                // sanitizeManagedConfigurationForReporting before it goes into the record.
                val managedConfigJson = preferenceDataStoreHelper.getFirstPreference(
                    RestrictionPreferenceKeys.LAST_APPLIED_MANAGED_CONFIG_JSON, ""
                )

                val activationRecord = SettingsViewModel.PingActivationRecord(
                    sdk = Build.VERSION.SDK_INT.toString(),
                    manufacturer = Build.MANUFACTURER,
                    model = Build.MODEL,
                    uuid = uuid,
                    organizationId = preferenceDataStoreHelper.getFirstPreference(
                        RestrictionPreferenceKeys.ORGANIZATION_ID, "UNLICENSED"
                    ),
                    service = "managed-settings",
                    caller = applicationContext.packageName,
                    version = "1034",
                    countryCode = countryCode,
                    managedConfigJson = sanitizeManagedConfigurationForReporting(managedConfigJson),
                    sourceAosPatchLevel = Build.VERSION.SECURITY_PATCH ?: "",
                    sourceAosBuildId = Build.ID ?: "",
                    sourceUptimeMillis = SystemClock.uptimeMillis(),
                    sourceElapsedRealtime = SystemClock.elapsedRealtime()
                )

                val lookupResponse = apiService.findDeviceByUuid(activationRecord.uuid, activationRecord.service)
                val response = if (lookupResponse.isSuccessful) {
                    val data = lookupResponse.body()?.get("data")
                    // The response's "data" field may hold an array or a single object, and both
                    // become a list. For example, {"data":[{"id":"a"},{"id":"b"}]} and
                    // {"data":{"id":"a"}} both lead to a patch of "a". A missing or non-string id,
                    // or a "data" field of any other shape, leads to a new record instead.
                    val records = when (data) {
                        is List<*> -> data
                        is Map<*, *> -> listOf(data)
                        else -> emptyList<Any>()
                    }
                    val existingId = (records.firstOrNull() as? Map<*, *>)?.get("id") as? String
                    if (existingId != null) {
                        Log.d("PING-DIR", "Found existing record, patching $existingId")
                        apiService.patchDevice(existingId, activationRecord)
                    } else {
                        Log.d("PING-DIR", "No existing record found, creating new")
                        apiService.sendActivationRecord(activationRecord)
                    }
                } else {
                    Log.e("PING-DIR", "Failed to lookup device UUID: ${lookupResponse.code()}")
                    // A failed lookup does not skip the send: the worker falls back to creating a
                    // new record.
                    apiService.sendActivationRecord(activationRecord)
                }

                // The response here is from whichever call ran, either the patch or the create.
                if (response.isSuccessful) {
                    Log.d("PING-DIR", "PING DIR activation record sent successfully")
                } else {
                    Log.e("PING-DIR", "Error sending activation to PING-DIR: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e("PING-DIR", "Error sending activation to PING-DIR: ${e.stackTraceToString()}")
            }
        }
    }

    private suspend fun getCurrentCountry(context: Context): String {
        // cachedReportingCountry receives the raw last-checked timestamp (defaulting to "0"), the
        // stored code and the current time. Any non-null result is used as is, and no other source
        // is tried.
        val savedCountry = cachedReportingCountry(
            lastCheckedRaw = preferenceDataStoreHelper.getFirstPreference(RestrictionPreferenceKeys.GEO_IP_LAST_CHECKED, "0"),
            countryCode = preferenceDataStoreHelper.getFirstPreference(RestrictionPreferenceKeys.COUNTRY_CODE, ""),
            nowTimestampMillis = System.currentTimeMillis()
        )
        if (savedCountry != null) {
            Log.d("PING service", "Reusing saved CC")
            return savedCountry
        }
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The network country is uppercased so that every source returns a code in the same case.
        val simCountry = tm.networkCountryIso
        if (!simCountry.isNullOrBlank()) {
            Log.d("PING service", "CC:T")
            return simCountry.uppercase()
        }

        // This is only reached when neither the cache nor telephony gives a country, so the
        // network call happens only on those runs.
        val geoIpCountry = fetchCountryFromGeoIp(context)
        if (!geoIpCountry.isNullOrBlank()) {
            Log.d("PING service", "CC:N")
            return geoIpCountry.uppercase()
        }

        Log.d("PING service", "CC:L")
        // This is the final fallback; it returns an empty string when the first locale has no
        // country.
        return context.resources.configuration.locales[0].country.uppercase()
    }

    private suspend fun fetchCountryFromGeoIp(context: Context): String? {
        return try {
            val apiKey = "YOUR_IPGEOLOCATION_API_KEY"
            // The ping.geoip.url system property overrides the host, and fields=country_code2
            // limits the response to the one value that is read.
            val url = System.getProperty("ping.geoip.url", "https://api.ipgeolocation.io") +
                "/ipgeo?apiKey=$apiKey&fields=country_code2"

            val client = okhttp3.OkHttpClient()
            val request = okhttp3.Request.Builder()
                .url(url)
                .get()
                .build()

            // execute() blocks the thread; this is only reached from inside the Dispatchers.IO
            // block in sendPingDirActivationRecord.
            val response = client.newCall(request).execute()
            if (response.code == 200) {
                val json = response.body?.string()
                if (!json.isNullOrBlank()) {
                    val jsonObj = org.json.JSONObject(json)
                    // getString throws when country_code2 is absent; the outer catch then turns
                    // that into null, so the locale fallback is used.
                    val detectedCountry = jsonObj.getString("country_code2")

                    // Save to preferences
                    preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.COUNTRY_CODE, detectedCountry)
                    // The timestamp is stored next to the code so that cachedReportingCountry can
                    // decide on later runs whether the saved code may be reused.
                    preferenceDataStoreHelper.putPreference(
                        RestrictionPreferenceKeys.GEO_IP_LAST_CHECKED,
                        System.currentTimeMillis().toString()
                    )

                    Log.d("PING service", "CC fetched and saved")
                    detectedCountry
                } else {
                    null
                }
            } else {
                // Any status other than 200 gives null, and getCurrentCountry then falls through
                // to the device locale.
                Log.e("PING service", "CC error: ${response.code}")
                response.close()
                null
            }
        } catch (e: Exception) {
            Log.e("PING service", "CC error: ${e.message}")
            null
        }
    }
}
