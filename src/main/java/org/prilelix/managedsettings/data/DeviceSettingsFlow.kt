/*
 * Combines boolean flows into DeviceSettings through library-internal combineInternal, which the
 * suppression makes callable; after each input has emitted once, any new input value yields a
 * snapshot of every input's latest value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.prilelix.managedsettings.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

import org.prilelix.managedsettings.model.DeviceSettings

class DeviceSettingsFlow(
    private val flows: Array<out Flow<Boolean>>
) : Flow<DeviceSettings> {
    override suspend fun collect(collector: FlowCollector<DeviceSettings>) {
        // Flows past index 6 are still collected and still trigger a new snapshot, though no field
        // reads them.
        return collector.combineInternal(flows, { arrayOfNulls<Boolean>(flows.size) }) {
            // Index 5 feeds batteryOptimSettings and index 6 feeds batterySaverSettings, so callers
            // must pass at least seven flows.
            val settings = DeviceSettings(
                displaySettings = it[0],
                soundSettings = it[1],
                localeSettings = it[2],
                dateSettings = it[3],
                printSettings = it[4],
                batterySaverSettings = it[6],
                batteryOptimSettings = it[5]
            )
            collector.emit(settings)
        }
    }
}
