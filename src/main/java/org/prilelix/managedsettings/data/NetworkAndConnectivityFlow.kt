@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.prilelix.managedsettings.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

import org.prilelix.managedsettings.model.NetworkAndConnectivitySettings

/**
 * Combines six Boolean flows read by fixed index, so the array needs at least six entries.
 */
class NetworkAndConnectivityFlow(
    private val flows: Array<out Flow<Boolean>>
) : Flow<NetworkAndConnectivitySettings> {
    override suspend fun collect(collector: FlowCollector<NetworkAndConnectivitySettings>) {
        // Emits only after every flow has produced a value, then on each later update.
        return collector.combineInternal(flows, { arrayOfNulls<Boolean>(flows.size) }) {
            // Indices are not in field order: 2 is bluetooth, 3 androidBeam, 4 dataViaWifi, 5
            // tethering.
            val settings = NetworkAndConnectivitySettings(
                wifi = it[0],
                airplaneMode = it[1],
                tethering = it[5],
                dataViaWifi = it[4],
                androidBeam = it[3],
                bluetooth = it[2]
            )
            collector.emit(settings)
        }
    }
}
