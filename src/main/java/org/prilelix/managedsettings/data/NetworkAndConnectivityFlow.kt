/*
 * Builds NetworkAndConnectivitySettings from at least six boolean flows using library-internal
 * combineInternal, emitting a snapshot of the latest values once all inputs have emitted and again
 * on every later emission from any of them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.prilelix.managedsettings.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

import org.prilelix.managedsettings.model.NetworkAndConnectivitySettings

class NetworkAndConnectivityFlow(
    private val flows: Array<out Flow<Boolean>>
) : Flow<NetworkAndConnectivitySettings> {
    override suspend fun collect(collector: FlowCollector<NetworkAndConnectivitySettings>) {
        // Every index up to 5 is read, so fewer than six inputs fails with an out-of-bounds error
        // on the first combination.
        return collector.combineInternal(flows, { arrayOfNulls<Boolean>(flows.size) }) {
            // Indices are not in field order: 2 is bluetooth, 3 vpn, 4 apn, 5 roaming.
            val settings = NetworkAndConnectivitySettings(
                wirelessSettings = it[0],
                wifiSettings = it[1],
                roamingSettings = it[5],
                apnSettings = it[4],
                vpnSettings = it[3],
                bluetoothSettings = it[2]
            )
            collector.emit(settings)
        }
    }
}
