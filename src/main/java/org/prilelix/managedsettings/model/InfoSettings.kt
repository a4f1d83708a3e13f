/*
 * Two immutable flags for info settings areas, both defaulting to true.
 */
package org.prilelix.managedsettings.model

data class InfoSettings(
    val aboutDeviceSettings: Boolean = true,
    val workPolicySettings: Boolean = true
)
