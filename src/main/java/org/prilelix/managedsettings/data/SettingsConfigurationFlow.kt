/*
 * Assembles the full SettingsConfiguration from nine positional flows: seven section flows, a flag
 * for whether a managed configuration arrived, and a title string. Each time any source emits, the
 * latest values are cast by index and packed into a new configuration that goes straight to the
 * collector, so the order of the array passed in must match the casts below.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.prilelix.managedsettings.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

import org.prilelix.managedsettings.model.CustomIntentConfig
import org.prilelix.managedsettings.model.CustomizationSettings
import org.prilelix.managedsettings.model.DeviceSettings
import org.prilelix.managedsettings.model.InfoSettings
import org.prilelix.managedsettings.model.NetworkAndConnectivitySettings
import org.prilelix.managedsettings.model.SecuritySettings
import org.prilelix.managedsettings.model.SettingsConfiguration
import org.prilelix.managedsettings.model.SupportSettings

class SettingsConfigurationFlow(private val flows: Array<Flow<*>>) : Flow<SettingsConfiguration> {
    override suspend fun collect(collector: FlowCollector<SettingsConfiguration>) {
        // The factory makes one nullable slot per flow; combineInternal fills each slot with that
        // flow's newest value and runs this block only after all slots have been set.
        collector.combineInternal(flows, { arrayOfNulls(flows.size) }) {
            val network = it[0] as NetworkAndConnectivitySettings
            val device = it[1] as DeviceSettings
            val security = it[2] as SecuritySettings
            val info = it[3] as InfoSettings
            val support = it[4] as SupportSettings
            val customization = it[5] as CustomizationSettings
            // The element type is not checked at runtime, so a list with the wrong contents fails
            // only where an element is later used.
            val customIntents = it[6] as List<CustomIntentConfig>
            val managedConfigReceived = it[7] as Boolean
            // A blank title is stored as null. For example, "" or "  " gives customIntentsTitle =
            // null, while "x" is kept.
            val customIntentsTitle = (it[8] as String).takeIf { it.isNotBlank() }

            val result = SettingsConfiguration(
                networkAndConnectivitySettings = network,
                deviceConfigurationSettings = device,
                securitySettings = security,
                infoSettings = info,
                supportSettings = support,
                customizationSettings = customization,
                customIntents = customIntents,
                customIntentsTitle = customIntentsTitle,
                managedConfigReceived = managedConfigReceived
            )

            emit(result)
        }
    }
}
