package org.prilelix.managedsettings.model

/**
 * Domain model for device customization settings.
 */
data class CustomizationSettings(
    val organizationId: String? = null,
    val showPrilelixIcon: Boolean = false,
    val customAppTitle: String? = null,
    val customBackgroundColor: String? = null,
    val customCardColor: String? = null,
    val customAccentColor: String? = null,
    val customTextColor: String? = null,
    val removeBrand: Boolean = false
)
