/*
 * Six Boolean flags for network and connectivity areas, each defaulting to true; they are vars, so
 * they can change after construction.
 */
package org.prilelix.managedsettings.model

data class NetworkAndConnectivitySettings (
    var wirelessSettings: Boolean = true,
    var wifiSettings: Boolean = true,
    var roamingSettings: Boolean = true,
    var apnSettings: Boolean = true,
    var vpnSettings: Boolean = true,
    var bluetoothSettings: Boolean = true
)
