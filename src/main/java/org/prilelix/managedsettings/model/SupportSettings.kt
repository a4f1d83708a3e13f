package org.prilelix.managedsettings.model

/**
 * Settings model for Support configuration.
 */
data class SupportSettings(
    val supportMessageSettings: String = "",
    val customMailSettings: String = "",
    val showFeedbackSettings: Boolean = true,
    val showReloadSettings: Boolean = true,
)
