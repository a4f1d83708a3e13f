/*
 * Combines the given string flows and, on each combined emission, decodes the latest string from
 * the first flow into a list of CustomIntentConfig for the collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.prilelix.managedsettings.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

import org.prilelix.managedsettings.model.CustomIntentConfig

class CustomIntentsFlow(private val flows: Array<Flow<String>>) : Flow<List<CustomIntentConfig>> {
    override suspend fun collect(collector: FlowCollector<List<CustomIntentConfig>>) {
        collector.combineInternal(flows, { arrayOfNulls<String>(flows.size) }) {
            // Other flows' values are ignored here, but their emissions still trigger a fresh
            // decode.
            val json = it[0] as String

            val result = decodeCustomIntents(json)
            emit(result)
        }
    }
}
