/*
 * Pairs boolean flows into InfoSettings snapshots with library-internal combineInternal; a
 * snapshot appears only once both have emitted, then again whenever either emits.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.prilelix.managedsettings.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

import org.prilelix.managedsettings.model.InfoSettings

/**
 * Needs at least two flows: about device first, then work policy.
 */
class InfoSettingsFlow(
    private val flows: Array<out Flow<Boolean>>
) : Flow<InfoSettings> {
    override suspend fun collect(collector: FlowCollector<InfoSettings>) {
        // Passing fewer than two flows makes it[1] throw inside the transform, failing collection.
        return collector.combineInternal(flows, { arrayOfNulls<Boolean>(flows.size) }) {
            val settings = InfoSettings(
                aboutDeviceSettings = it[0],
                workPolicySettings = it[1]
            )
            collector.emit(settings)
        }
    }
}
