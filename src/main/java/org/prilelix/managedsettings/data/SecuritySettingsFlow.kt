/*
 * Turns boolean flows into SecuritySettings snapshots via library-internal combineInternal; each
 * emission carries the latest value of every input, and none appears until all have emitted once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.prilelix.managedsettings.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

import org.prilelix.managedsettings.model.SecuritySettings

/**
 * Needs at least four flows, in the order privacy, unknown sources, developer,
 * accessibility.
 */
class SecuritySettingsFlow(
    private val flows: Array<out Flow<Boolean>>
) : Flow<SecuritySettings> {
    override suspend fun collect(collector: FlowCollector<SecuritySettings>) {
        // Extra flows beyond the fourth still hold back the first snapshot until they emit, though
        // their values are ignored.
        return collector.combineInternal(flows, { arrayOfNulls<Boolean>(flows.size) }) {
            val settings = SecuritySettings(
                privacySettings = it[0],
                unknownSourcesSettings = it[1],
                developerSettings = it[2],
                accessibilitySettings = it[3]
            )
            collector.emit(settings)
        }
    }
}
