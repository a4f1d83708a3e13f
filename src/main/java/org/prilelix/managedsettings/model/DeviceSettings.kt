/*
 * Holds seven immutable Boolean flags for device settings areas; each one defaults to true unless
 * passed false.
 */
package org.prilelix.managedsettings.model

data class DeviceSettings(
    val displaySettings: Boolean = true,
    val soundSettings: Boolean = true,
    val localeSettings: Boolean = true,
    val dateSettings: Boolean = true,
    val printSettings: Boolean = true,
    val batterySaverSettings: Boolean = true,
    val batteryOptimSettings: Boolean = true,
)
