/*
 * Merges four setting flows into one CustomizationSettings stream, rebuilding the object from the
 * latest value of each flow whenever any of them emits. The file-level suppression is what allows
 * calling the library-internal combineInternal helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.prilelix.managedsettings.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

import org.prilelix.managedsettings.model.CustomizationSettings

class CustomizationSettingsFlow(private val flows: Array<Flow<*>>) : Flow<CustomizationSettings> {
    override suspend fun collect(collector: FlowCollector<CustomizationSettings>) {
        // Nothing is emitted until every flow has produced at least one value, because combining
        // needs a latest value for each slot.
        collector.combineInternal(flows, { arrayOfNulls(flows.size) }) {
            // Indices are positional: organisation id, app title, app icon, remove brand.
            // Reordering the array makes these casts throw.
            val organizationId = it[0] as String
            val customAppTitle = it[1] as String
            val showPrilelixIcon = it[2] as Boolean
            val removeBrand = it[3] as Boolean

            val result = CustomizationSettings(
                organizationId = organizationId,
                showPrilelixIcon = showPrilelixIcon,
                customAppTitle = customAppTitle,
                removeBrand = removeBrand
            )
            emit(result)
        }
    }
}
