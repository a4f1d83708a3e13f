package org.prilelix.managedsettings.model

/**
 * Data class representing the entire settings configuration.
 * Each settings category is optional and can be null if not provided.
 */
data class SettingsConfiguration(
    val networkAndConnectivitySettings: NetworkAndConnectivitySettings? = null,
    val deviceConfigurationSettings: DeviceSettings? = null,
    val securitySettings: SecuritySettings? = null,
    val infoSettings: InfoSettings? = null,
    val supportSettings: SupportSettings? = null,
    val customizationSettings: CustomizationSettings? = null,
    val customIntents: List<CustomIntentConfig>? = null,
    val customIntentsTitle: String? = null,
    val managedConfigReceived: Boolean = false,
)
