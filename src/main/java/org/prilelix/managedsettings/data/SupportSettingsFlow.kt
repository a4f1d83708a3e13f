/*
 * Combines flows of mixed types into SupportSettings with library-internal combineInternal,
 * emitting once every input has a value and again on each later emission.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.prilelix.managedsettings.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

import org.prilelix.managedsettings.model.SupportSettings

class SupportSettingsFlow(
    private val flows: Array<out Flow<*>>
) : Flow<SupportSettings> {
    override suspend fun collect(collector: FlowCollector<SupportSettings>) {
        return collector.combineInternal(flows, { arrayOfNulls<Any>(flows.size) }) {
            // The casts require inputs 0 and 1 to emit String and inputs 2 and 3 to emit Boolean;
            // any other type throws ClassCastException during collection.
            val settings = SupportSettings(
                supportMessageSettings = it[0] as String,
                customMailSettings = it[1] as String,
                showFeedbackSettings = it[2] as Boolean,
                showReloadSettings = it[3] as Boolean
            )
            collector.emit(settings)
        }
    }
}
