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
        // Nothing is emitted until every flow has produced at least one value.
        return collector.combineInternal(flows, { arrayOfNulls<Boolean>(flows.size) }) {
            // Index 5 feeds home and index 6 feeds wallpaper, so callers must pass at least seven
            // flows.
            val settings = DeviceSettings(
                screenCapture = it[0],
                deviceInfo = it[1],
                volume = it[2],
                volumeMute = it[3],
                apps = it[4],
                wallpaper = it[6],
                home = it[5]
            )
            collector.emit(settings)
        }
    }
}
