/*
 * Copies the managed app restrictions, read from Android's RestrictionsManager, into local
 * preferences and exposes those preferences as one reactive SettingsConfiguration. Writing starts
 * at saveRestrictions. getRemoteRestrictions turns the restriction Bundle into a configuration,
 * one nested bundle per section. saveManagedSettings then writes every field, using defaults where
 * a section is absent, and a JSON snapshot is stored for reporting. Reading goes through
 * getAppRestrictions, which combines preference flows into section objects and then into one
 * configuration. The two paths share only the preference store, so readers see managed values only
 * after saveRestrictions has run.
 */
package org.prilelix.managedsettings.data

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import java.util.concurrent.CancellationException
import org.prilelix.managedsettings.R
import org.prilelix.managedsettings.data.local.PreferenceDataStoreHelper
import org.prilelix.managedsettings.data.local.RestrictionPreferenceKeys
import org.prilelix.managedsettings.model.CustomIntentConfig
import org.prilelix.managedsettings.model.CustomizationSettings
import org.prilelix.managedsettings.model.DeviceSettings
import org.prilelix.managedsettings.model.InfoSettings
import org.prilelix.managedsettings.model.IntentType
import org.prilelix.managedsettings.model.NetworkAndConnectivitySettings
import org.prilelix.managedsettings.model.SecuritySettings
import org.prilelix.managedsettings.model.SettingsConfiguration
import org.prilelix.managedsettings.model.SupportSettings
import org.prilelix.managedsettings.ui.isValid

/**
 * Holds the restriction Bundle and a preference helper; the RestrictionsManager argument is used
 * only to fill applicationRestrictions.
 */
class RestrictionsRepository(
    restrictionsManager: RestrictionsManager,
    private val appContext: Context
) {
    /**
     * Both the read path and the write path go through this helper, so each key written in
     * saveManagedSettings must be the same key, with the same value type, that getAppRestrictions
     * reads.
     */
    private val preferenceDataStoreHelper: PreferenceDataStoreHelper = PreferenceDataStoreHelper(appContext)
    /**
     * Read once when the repository is built; a configuration pushed later is seen only by a new
     * instance. RestrictionsManager may answer null when there are no restrictions: that reads as
     * an empty configuration.
     */
    private val applicationRestrictions: Bundle = restrictionsManager.applicationRestrictions ?: Bundle()

    /**
     * Builds the flows but does not collect them, so no preference is read until a caller collects
     * the result. The default passed to each getPreference applies while its key has never been
     * written: true for the section toggles and false for the icon and brand toggles.
     */
    suspend fun getAppRestrictions(): Flow<SettingsConfiguration> {
        // combine passes the latest values as an array in argument order, so the indexes below
        // must follow the order of the flows; for example, array[5] is the roaming flow even
        // though roaming comes third in the field list further down.
        val networkSettings = combine(
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.WIRELESS_SETTINGS_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.WIFI_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.BLUETOOTH_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.VPN_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.APN_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.ROAMING_ENABLED_KEY, true)
        ) { array ->
            NetworkAndConnectivitySettings(
                wirelessSettings = array[0],
                wifiSettings = array[1],
                bluetoothSettings = array[2],
                vpnSettings = array[3],
                apnSettings = array[4],
                roamingSettings = array[5]
            )
        }

        // Seven flows; index 5 is battery optimisation and index 6 is battery saver, matching the
        // flow order above.
        val deviceSettings = combine(
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.DISPLAY_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.SOUND_ENABLE_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.LOCALE_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.DATE_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.PRINT_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.BATTERY_OPTIM_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.BATTERY_SAVER_ENABLED_KEY, true),
        ) { array ->
            DeviceSettings(
                displaySettings = array[0],
                soundSettings = array[1],
                localeSettings = array[2],
                dateSettings = array[3],
                printSettings = array[4],
                batteryOptimSettings = array[5],
                batterySaverSettings = array[6],
            )
        }

        // Positional arguments here depend on the declared parameter order of SecuritySettings:
        // privacy, unknown sources, developer, accessibility, in the same order as the flows.
        val securitySettings = combine(
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.SECURITY_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.UNKNOWN_APPS_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.DEVELOPER_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.ACCESSIBILITY_ENABLED_KEY, true),
        ) { array ->
            SecuritySettings(
                array[0], array[1], array[2], array[3],
            )
        }

        // Positional arguments again: device info first, work profile second.
        val infoSettings = combine(
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.DEVICE_INFO_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.WORK_PROFILE_ENABLED_KEY, true),
        ) { array ->
            InfoSettings(
                array[0], array[1],
            )
        }

        // Mixing String and Boolean flows makes the lambda receive Array<Any>, so each element is
        // cast back. A cast throws ClassCastException if a key was ever stored with another type.
        // The support message default comes from a string resource.
        val supportSettings = combine(
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.SUPPORT_MESSAGE_KEY,
                appContext.getString(R.string.def_support_msg)),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.SUPPORT_MAIL_KEY,
                "support@vendor.example"),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.FEEDBACK_ENABLED_KEY, true),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.RELOAD_ENABLED_KEY, true),
        ) { array: Array<Any> ->
            SupportSettings(
                array[0] as String, array[1] as String, array[2] as Boolean, array[3] as Boolean,
            )
        }

        // Index order differs from parameter order: the title is index 1 and the icon flag is
        // index 2. The four colours are always null on this path because no colour is stored in
        // preferences; only getRemoteRestrictions reads them.
        val customizationSettings = combine(
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.ORGANIZATION_ID, ""),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.CUSTOM_APP_TITLE, "Settings"),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.CUSTOM_APP_ICON, false),
            preferenceDataStoreHelper.getPreference(RestrictionPreferenceKeys.REMOVE_BRAND, false),
        ) { array: Array<Any> ->
            CustomizationSettings(
                organizationId = array[0] as String,
                showPrilelixIcon = array[2] as Boolean,
                customAppTitle = array[1] as String,
                customBackgroundColor = null,
                customCardColor = null,
                customAccentColor = null,
                customTextColor = null,
                removeBrand = array[3] as Boolean
            )
        }

        // Defaults to false, so until saveManagedSettings finds at least one section the
        // configuration reports that no managed configuration was received.
        val managedConfigsReceived = preferenceDataStoreHelper.getPreference(
            RestrictionPreferenceKeys.MANAGED_CONFIGS_RECEIVED_KEY, false
        )


        // Stored as a JSON array string; "[]" is both the default and what saveManagedSettings
        // writes for a null or empty list.
        val customIntentsJson = preferenceDataStoreHelper.getPreference(
            RestrictionPreferenceKeys.CUSTOM_INTENTS_JSON, "[]"
        )

        // With a single flow, the array holds one element, so each JSON string is emitted
        // unchanged.
        val customIntents = combine(
            customIntentsJson
        ) { array ->
            array[0]
        }

        // An empty default here comes through as an empty string, not as null, in the final
        // configuration.
        val customIntentsTitle = preferenceDataStoreHelper.getPreference(
            RestrictionPreferenceKeys.CUSTOM_INTENTS_TITLE,
            ""
        )

        // Nine flows give an Array<Any> in this order: index 6 is the intents JSON, 7 is the
        // received flag and 8 is the title. A new configuration is emitted whenever any underlying
        // preference changes.
        return combine(
            networkSettings,
            deviceSettings,
            securitySettings,
            infoSettings,
            supportSettings,
            customizationSettings,
            customIntents,
            managedConfigsReceived,
            customIntentsTitle
        ) { array: Array<Any> ->
            val cjson = array[6] as? String ?: "[]"
            // "[]" becomes null rather than an empty list, so consumers see null both before any
            // save and after an empty list was saved. The anonymous TypeToken subclass keeps the
            // generic list type for Gson. Malformed JSON makes fromJson throw, and the exception
            // reaches the collector.
            val cintents = if (cjson == "[]") null else Gson().fromJson<List<CustomIntentConfig>>(cjson, object: TypeToken<List<CustomIntentConfig>>(){}.type)

            // Each section is a safe cast, so a wrong element type gives null for that section
            // instead of an exception. The received flag alone uses a hard cast.
            SettingsConfiguration(
                networkAndConnectivitySettings = array[0] as? NetworkAndConnectivitySettings,
                deviceConfigurationSettings = array[1]  as? DeviceSettings,
                securitySettings = array[2] as? SecuritySettings,
                infoSettings = array[3] as? InfoSettings,
                supportSettings = array[4] as? SupportSettings,
                customizationSettings = array[5] as? CustomizationSettings,
                customIntents = cintents,
                managedConfigReceived = array [7] as Boolean,
                customIntentsTitle = array[8] as? String
            )
        }
    }

    /**
     * Keys looked up in the restriction Bundle; they are separate from the
     * RestrictionPreferenceKeys used for local storage. Lookups use the string values, so
     * ORGANIZATION_ID matches only the exact spelling of its value.
     */
    companion object RestrictionKeys {
        /**
         * Keys from here to ORGANIZATION_ID, apart from the section bundle names, are read inside
         * a section bundle, not at the top level.
         */
        const val WIRELESS_SETTINGS = "wireless_enabled"
        const val WIFI_ENABLED = "wifi_enabled"
        const val BLUETOOTH_ENABLED = "bluetooth_enabled"
        const val ROAMING_ENABLED = "roaming_enabled"
        const val VPN_ENABLED = "vpn_enabled"
        const val APN_ENABLED = "apn_enabled"
        const val DISPLAY_ENABLED = "display_enabled"
        const val SOUND_ENABLED = "sound_enabled"
        const val LOCALE_ENABLED = "locale_enabled"
        const val DATE_ENABLED = "date_enabled"
        const val PRINT_ENABLED = "print_enabled"
        const val BATTERY_OPTIM_ENABLED = "battery_optim_enabled"
        const val BATTERY_SAVER_ENABLED = "battery_saver_enabled"
        const val UNKNOWN_APPS_ENABLED = "unknown_apps_enabled"
        const val DEVELOPER_ENABLED = "developer_enabled"
        const val ACCESSIBILITY_ENABLED = "accessibility_enabled"
        const val SECURITY_ENABLED = "security_enabled"
        const val DEVICE_INFO_ENABLED = "device_info_enabled"
        const val WORK_PROFILE_ENABLED = "work_profile_enabled"
        const val SUPPORT_MESSAGE = "support_message"
        const val SUPPORT_MAIL = "support_mail"
        const val FEEDBACK_ENABLED = "feedback_enabled"
        const val RELOAD_ENABLED = "reload_enabled"
        const val REMOVE_BRAND = "remove_brand"
        const val APPLICATION_ICON = "application_icon"
        const val CUSTOM_APP_TITLE = "custom_app_title"
        const val CUSTOM_BG_COLOR = "custom_bg_color"
        const val CUSTOM_CARD_COLOR = "custom_card_color"
        const val CUSTOM_TEXT_COLOR = "custom_text_color"
        const val CUSTOM_ACCENT_COLOR = "custom_accent_color"
        /**
         * Each of these names a nested Bundle at the top level; when one is missing, its section
         * becomes null.
         */
        const val CONNECTIVITY_CONFIGURATION_BUNDLE = "connectivity_configuration_bundle"
        const val DEVICE_CONFIGURATION_BUNDLE = "device_configuration_bundle"
        const val SECURITY_CONFIGURATION_BUNDLE = "security_configuration_bundle"
        const val INFO_CONFIGURATION_BUNDLE = "info_configuration_bundle"
        const val SUPPORT_CONFIGURATION_BUNDLE = "support_configuration_bundle"
        const val CUSTOMISATION_CONFIGURATION_BUNDLE = "customization_configuration_bundle"
        const val ORGANIZATION_ID = "organisation_id"

        /**
         * Both keys sit at the top level of the restriction Bundle, outside any section.
         */
        const val CUSTOM_INTENTS_BUNDLE_ARRAY = "customIntents"
        const val CUSTOM_INTENTS_TITLE = "customIntentsTitle"

        /**
         * Keys read inside each custom-intent Bundle of the customIntents array.
         */
        const val CUSTOM_INTENT_NAME = "name"
        const val CUSTOM_INTENT_DESCRIPTION = "description"
        const val CUSTOM_INTENT_ENABLED = "enabled"
        const val CUSTOM_INTENT_TYPE = "intentType"
        const val CUSTOM_INTENT_ACTION = "action"
        const val CUSTOM_INTENT_PACKAGE_NAME = "packageName"
        const val CUSTOM_INTENT_CLASS_NAME = "className"
        const val CUSTOM_INTENT_DATA_URI = "dataUri"
        const val CUSTOM_INTENT_SYSTEM_ACTION = "systemAction"
    }


    /**
     * Builds the configuration only from the Bundle captured at construction. Each section is null
     * when its bundle is absent, and managedConfigReceived is left at its default because
     * saveRestrictions sets it later.
     */
    private fun getRemoteRestrictions(): SettingsConfiguration {
        val networkSettings = getNetworkSettings()
        val deviceConfigurationSettings = getDeviceSettings()
        val securitySettings = getSecuritySettings()
        val infoSettings = getInfoSettings()
        val supportSettings = getSupportSettings()
        val customizationSettings = getCustomisationSettings()
        val customIntents = getCustomIntents()
        // Trimmed, and empty becomes null: "  " gives null and " Apps " gives "Apps".
        val customIntentsTitle = applicationRestrictions.getString(CUSTOM_INTENTS_TITLE)?.trim()?.ifEmpty { null }

        return SettingsConfiguration(
            networkAndConnectivitySettings = networkSettings,
            deviceConfigurationSettings = deviceConfigurationSettings,
            securitySettings = securitySettings,
            infoSettings = infoSettings,
            supportSettings = supportSettings,
            customizationSettings = customizationSettings,
            customIntents = customIntents,
            customIntentsTitle = customIntentsTitle
        )
    }

    /**
     * Inside a present bundle, Bundle.getBoolean returns false for a missing key and getString
     * returns null. So a missing toggle reads as false here, while an absent section later saves
     * as the default in saveManagedSettings.
     */
    private fun getCustomisationSettings(): CustomizationSettings? {
        return applicationRestrictions.getBundle(CUSTOMISATION_CONFIGURATION_BUNDLE)?.let {
            CustomizationSettings(
                organizationId = it.getString(ORGANIZATION_ID),
                showPrilelixIcon =  it.getBoolean(APPLICATION_ICON),
                customAppTitle = it.getString(CUSTOM_APP_TITLE),
                customBackgroundColor = it.getString(CUSTOM_BG_COLOR),
                customCardColor = it.getString(CUSTOM_CARD_COLOR),
                customAccentColor = it.getString(CUSTOM_ACCENT_COLOR),
                customTextColor = it.getString(CUSTOM_TEXT_COLOR),
                removeBrand = it.getBoolean(REMOVE_BRAND),
            )

        }
    }

    /**
     * A missing message falls back to the resource string and a missing mail to an empty string. A
     * fixed default address is used only when the whole section is absent.
     */
    private fun getSupportSettings(): SupportSettings? {
        return applicationRestrictions.getBundle(SUPPORT_CONFIGURATION_BUNDLE)?.let {
            SupportSettings(
                supportMessageSettings = it.getString(SUPPORT_MESSAGE) ?: appContext.getString(R.string.def_support_msg),
                customMailSettings = it.getString(SUPPORT_MAIL) ?: "",
                showFeedbackSettings = it.getBoolean(FEEDBACK_ENABLED),
                showReloadSettings = it.getBoolean(RELOAD_ENABLED)
            )

        }
    }

    /**
     * Missing keys read as false, so a present but empty info bundle hides both entries.
     */
    private fun getInfoSettings(): InfoSettings? {
        return applicationRestrictions.getBundle(INFO_CONFIGURATION_BUNDLE)?.let {
            InfoSettings(
                aboutDeviceSettings = it.getBoolean(DEVICE_INFO_ENABLED),
                workPolicySettings = it.getBoolean(WORK_PROFILE_ENABLED),)
        }
    }

    /**
     * Same rule: each missing key inside a present bundle becomes false.
     */
    private fun getSecuritySettings(): SecuritySettings? {
        return applicationRestrictions.getBundle(SECURITY_CONFIGURATION_BUNDLE)?.let {
            SecuritySettings(
                privacySettings = it.getBoolean(SECURITY_ENABLED),
                unknownSourcesSettings = it.getBoolean(UNKNOWN_APPS_ENABLED),
                developerSettings = it.getBoolean(DEVELOPER_ENABLED),
                accessibilitySettings = it.getBoolean(ACCESSIBILITY_ENABLED)
            )
        }
    }

    /**
     * Each missing key becomes false; named arguments make the order of the two battery fields
     * irrelevant.
     */
    private fun getDeviceSettings(): DeviceSettings? {
        return applicationRestrictions.getBundle(DEVICE_CONFIGURATION_BUNDLE)?.let {
            DeviceSettings(
                displaySettings = it.getBoolean(DISPLAY_ENABLED),
                soundSettings = it.getBoolean(SOUND_ENABLED),
                localeSettings = it.getBoolean(LOCALE_ENABLED),
                dateSettings = it.getBoolean(DATE_ENABLED),
                printSettings = it.getBoolean(PRINT_ENABLED),
                batterySaverSettings = it.getBoolean(BATTERY_SAVER_ENABLED),
                batteryOptimSettings = it.getBoolean(BATTERY_OPTIM_ENABLED),
            )
        }
    }

    /**
     * Each missing key becomes false, as in the other sections.
     */
    private fun getNetworkSettings(): NetworkAndConnectivitySettings? {
        return applicationRestrictions.getBundle(CONNECTIVITY_CONFIGURATION_BUNDLE)?.let {
            NetworkAndConnectivitySettings(
                wirelessSettings = it.getBoolean(WIRELESS_SETTINGS),
                wifiSettings = it.getBoolean(WIFI_ENABLED),
                roamingSettings = it.getBoolean(ROAMING_ENABLED),
                apnSettings = it.getBoolean(APN_ENABLED),
                vpnSettings = it.getBoolean(VPN_ENABLED),
                bluetoothSettings = it.getBoolean(BLUETOOTH_ENABLED)
            )
        }
    }

    /**
     * The untyped getParcelableArray is deprecated on newer API levels, hence the suppression. The
     * result is null when the key is missing and an empty list when every element is rejected;
     * saveManagedSettings treats these two cases differently.
     */
    @Suppress("DEPRECATION")
    private fun getCustomIntents(): List<CustomIntentConfig>? {
        // Elements that are not Bundles, or whose conversion returns null, are dropped by
        // mapNotNull, so one bad entry does not discard the rest.
        return applicationRestrictions.getParcelableArray(CUSTOM_INTENTS_BUNDLE_ARRAY)
            ?.mapNotNull { item -> (item as? Bundle)?.toCustomIntentConfig() }
    }

    /**
     * Rejects an entry at three points, in this order: unreadable extras, an unknown intent type,
     * then failing isValid. Only the first is logged.
     */
    private fun Bundle.toCustomIntentConfig(): CustomIntentConfig? {
        val extras = readCustomIntentExtras(this)
        if (extras == null) {
            Log.w("RestrictionsRepository", "Custom intent rejected: malformed extras configuration")
            return null
        }

        // The elvis return inside the argument list leaves the function before the config is built
        // when the type is unrecognised or missing.
        val intentType = IntentType.from(getString(CUSTOM_INTENT_TYPE))
        val config = CustomIntentConfig(
            name = getString(CUSTOM_INTENT_NAME).orEmpty(),
            description = getString(CUSTOM_INTENT_DESCRIPTION),
            enabled = getBoolean(CUSTOM_INTENT_ENABLED, false),
            intentType = intentType ?: return null,
            action = getString(CUSTOM_INTENT_ACTION),
            packageName = getString(CUSTOM_INTENT_PACKAGE_NAME),
            className = getString(CUSTOM_INTENT_CLASS_NAME),
            dataUri = getString(CUSTOM_INTENT_DATA_URI),
            systemAction = getString(CUSTOM_INTENT_SYSTEM_ACTION),
            extras = extras
        )

        // isValid comes from the ui package; a rejected config returns null, and getCustomIntents
        // then drops it.
        return if (config.isValid()) config else null
    }

    /**
     * Saves the remote restrictions in local preferences and stores a sanitized
     * JSON snapshot of the applied configuration for reporting.
     */
    @Suppress("unused")
    suspend fun saveRestrictions() {


        // Reads the Bundle captured when this repository was built, not a fresh one.
        val remoteRestrictions = getRemoteRestrictions()
        // Preferences are written before reporting, and the report is written even when this
        // returns false. An exception here is not caught by the try below.
        val receivedManagedConfigs = saveManagedSettings(remoteRestrictions)
        // Only the reporting steps are guarded, so a failure there leaves the saved preferences in
        // place.
        try {
            // getRemoteRestrictions never sets managedConfigReceived, so the copy fills it in
            // from the save result.
            val dataToReport = remoteRestrictions.copy(managedConfigReceived = receivedManagedConfigs)
            // Serialises the whole configuration, including custom intents and colours that the
            // preference path does not keep.
            val managedConfigurationJson = Gson().toJson(dataToReport)
            val sanitizedManagedConfigurationJson = sanitizeManagedConfigurationForReporting(managedConfigurationJson)
            // Replaces any earlier snapshot under the same key.
            preferenceDataStoreHelper.putPreference(
                RestrictionPreferenceKeys.LAST_APPLIED_MANAGED_CONFIG_JSON,
                sanitizedManagedConfigurationJson
            )
            Log.d("RestrictionsRepository", "Saved managed configuration for PING")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other failures are logged without the exception, and the method returns normally.
            Log.w("RestrictionsRepository", "Could not save managed configuration for PING")
        }
    }

    /**
     * Saves the remote managed settings into local preferences.
     * Missing sections fall back to defaults.
     * @return false if no managed settings were present, true otherwise
     */
    private suspend fun saveManagedSettings(restrictions: SettingsConfiguration): Boolean {
        val gson = Gson()
        // A null list is written as "[]", which getAppRestrictions turns back into null.
        val customIntentsJson: String = gson.toJson(restrictions.customIntents ?: emptyList<CustomIntentConfig>())
        // Intents and title are written before the presence check, so an empty restriction Bundle
        // still clears earlier intents to "[]" and the title to "".
        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.CUSTOM_INTENTS_JSON, customIntentsJson
        )
        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.CUSTOM_INTENTS_TITLE,
            restrictions.customIntentsTitle.orEmpty()
        )

        // True when any section or intent entry exists. customIntents is non-null whenever the
        // array key exists, even if every element was rejected.
        val hasManagedSettings = restrictions.networkAndConnectivitySettings != null ||
            restrictions.securitySettings != null ||
            restrictions.deviceConfigurationSettings != null ||
            restrictions.infoSettings != null ||
            restrictions.customizationSettings != null ||
            restrictions.supportSettings != null ||
            restrictions.customIntents != null ||
            restrictions.customIntentsTitle != null

        // Returning here leaves the received flag and all section preferences at their previously
        // stored values.
        if (!hasManagedSettings) return false

        // Set before the field writes; if a later write throws, the flag is already true.
        preferenceDataStoreHelper.putPreference(
            RestrictionPreferenceKeys.MANAGED_CONFIGS_RECEIVED_KEY, true
        )

        // From here on, each field of an absent section is written as the same default that
        // getAppRestrictions uses for an unset key: true for toggles.
        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.WIRELESS_SETTINGS_KEY,
            restrictions.networkAndConnectivitySettings?.wirelessSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.WIFI_ENABLED_KEY,
            restrictions.networkAndConnectivitySettings?.wifiSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.BLUETOOTH_ENABLED_KEY,
            restrictions.networkAndConnectivitySettings?.bluetoothSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.VPN_ENABLED_KEY,
            restrictions.networkAndConnectivitySettings?.vpnSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.APN_ENABLED_KEY,
            restrictions.networkAndConnectivitySettings?.apnSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.ROAMING_ENABLED_KEY,
            restrictions.networkAndConnectivitySettings?.roamingSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.DISPLAY_ENABLED_KEY,
            restrictions.deviceConfigurationSettings?.displaySettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.SOUND_ENABLE_KEY,
            restrictions.deviceConfigurationSettings?.soundSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.DISPLAY_ENABLED_KEY,
            restrictions.deviceConfigurationSettings?.displaySettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.LOCALE_ENABLED_KEY,
            restrictions.deviceConfigurationSettings?.localeSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.DATE_ENABLED_KEY,
            restrictions.deviceConfigurationSettings?.dateSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.PRINT_ENABLED_KEY,
            restrictions.deviceConfigurationSettings?.printSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.BATTERY_OPTIM_ENABLED_KEY,
            restrictions.deviceConfigurationSettings?.batteryOptimSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.BATTERY_SAVER_ENABLED_KEY,
            restrictions.deviceConfigurationSettings?.batterySaverSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.SECURITY_ENABLED_KEY,
            restrictions.securitySettings?.privacySettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.UNKNOWN_APPS_ENABLED_KEY,
            restrictions.securitySettings?.unknownSourcesSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.DEVELOPER_ENABLED_KEY,
            restrictions.securitySettings?.developerSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.ACCESSIBILITY_ENABLED_KEY,
            restrictions.securitySettings?.accessibilitySettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.DEVICE_INFO_ENABLED_KEY,
            restrictions.infoSettings?.aboutDeviceSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.WORK_PROFILE_ENABLED_KEY,
            restrictions.infoSettings?.workPolicySettings ?: true
        )

        // The resource text is used only when the section is absent; a present section without a
        // message already carries the same text from getSupportSettings.
        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.SUPPORT_MESSAGE_KEY,
            restrictions.supportSettings?.supportMessageSettings ?: appContext.getString(R.string.def_support_msg)
        )

        // A present section without a mail key saves an empty string; only an absent section saves
        // the fixed default.
        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.SUPPORT_MAIL_KEY,
            restrictions.supportSettings?.customMailSettings ?: "support@vendor.example"
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.FEEDBACK_ENABLED_KEY,
            restrictions.supportSettings?.showFeedbackSettings ?: true
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.RELOAD_ENABLED_KEY,
            restrictions.supportSettings?.showReloadSettings ?: true
        )

        // Trimmed, and blank becomes a fixed placeholder: "  " or a missing section both save the
        // placeholder, while " abc " saves "abc". The read default "" applies only before any
        // save.
        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.ORGANIZATION_ID,
            restrictions.customizationSettings?.organizationId?.trim()?.ifBlank { null } ?: "UNLICENSED"
        )

        // Unlike the section toggles, the icon and brand flags default to false.
        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.CUSTOM_APP_ICON,
            restrictions.customizationSettings?.showPrilelixIcon ?: false
        )

        // A present customisation bundle without a title stores "Settings", the same as an absent
        // section.
        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.CUSTOM_APP_TITLE,
            restrictions.customizationSettings?.customAppTitle ?: "Settings"
        )

        preferenceDataStoreHelper.putPreference(RestrictionPreferenceKeys.REMOVE_BRAND,
            restrictions.customizationSettings?.removeBrand ?: false
        )

        // Reached only when at least one section or intent entry was present.
        return true
    }

}
