/*
 * Declares the typed DataStore keys under which the app keeps its restriction toggles, support
 * texts, branding, licensing, location and managed-configuration state. Boolean keys hold on/off
 * flags, and string keys hold free text, identifiers or JSON. Callers pass these objects to the
 * IPreferenceDataStoreAPI methods together with a default value of the matching type.
 */
package org.prilelix.managedsettings.data.local

import androidx.datastore.preferences.core.booleanPreferencesKey as booleanKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey

object RestrictionPreferenceKeys {
    /**
     * Each key is matched in the store by its name string, so changing a string leaves any value
     * saved under the old name unread.
     */
    val WIRELESS_SETTINGS_KEY = booleanKey("wireless_enabled")
    val WIFI_ENABLED_KEY = booleanKey("wifi_enabled")
    val ROAMING_ENABLED_KEY = booleanKey("roaming_enabled")
    val APN_ENABLED_KEY = booleanKey("apn_enabled")
    val VPN_ENABLED_KEY = booleanKey("vpn_enabled")

    val BLUETOOTH_ENABLED_KEY = booleanKey("bluetooth_enabled")

    val DISPLAY_ENABLED_KEY = booleanKey("display_enabled")

    val SOUND_ENABLE_KEY = booleanKey("sound_enabled")

    val LOCALE_ENABLED_KEY = booleanKey("locale_enabled")

    val DATE_ENABLED_KEY = booleanKey("date_enabled")

    val PRINT_ENABLED_KEY = booleanKey("print_enabled")

    val BATTERY_SAVER_ENABLED_KEY = booleanKey("battery_saver_enabled")

    val BATTERY_OPTIM_ENABLED_KEY = booleanKey("battery_optim_enabled")

    val SECURITY_ENABLED_KEY = booleanKey("security_enabled")

    val UNKNOWN_APPS_ENABLED_KEY = booleanKey("unknown_apps_enabled")

    val DEVELOPER_ENABLED_KEY = booleanKey("developer_enabled")

    val ACCESSIBILITY_ENABLED_KEY = booleanKey("accessibility_enabled")

    val DEVICE_INFO_ENABLED_KEY = booleanKey("device_info_enabled")

    val WORK_PROFILE_ENABLED_KEY = booleanKey("work_profile_enabled")

    val SUPPORT_MESSAGE_KEY = stringKey("support_message")

    val SUPPORT_MAIL_KEY = stringKey("support_mail")

    val FEEDBACK_ENABLED_KEY = booleanKey("feedback_enabled")

    val RELOAD_ENABLED_KEY = booleanKey("reload_enabled")

    val ORGANIZATION_ID = stringKey("organisation_id")

    /**
     * Stored under "application_icon", a name that differs from the constant's own name; keep it
     * unchanged so that saved values still resolve.
     */
    val CUSTOM_APP_ICON = booleanKey("application_icon")

    val CUSTOM_APP_TITLE = stringKey("custom_app_title")

    val REMOVE_BRAND = booleanKey("remove_brand")

    /**
     * UuidUtils.resolveOrCreateUuid reads and fills this key, and it treats a blank value as not
     * yet created.
     */
    val UUID = stringKey("uuid")

    val IS_LICENCED = booleanKey("is_licenced")
    
    val COUNTRY_CODE = stringKey("country_code")
    val GEO_IP_LAST_CHECKED = stringKey("geo_ip_last_checked")

    // Track whether a managed configuration has been received for this profile.
    val MANAGED_CONFIGS_RECEIVED_KEY = booleanKey("managed_config_received")

    /**
     * Holds JSON as plain text; a string key does not check the format, so any code that reads it
     * has to parse it.
     */
    val LAST_APPLIED_MANAGED_CONFIG_JSON = stringKey("last_applied_managed_config_json")

    val CUSTOM_INTENTS_JSON = stringKey("custom_intents_json")
    val CUSTOM_INTENTS_TITLE = stringKey("custom_intents_title")
}
