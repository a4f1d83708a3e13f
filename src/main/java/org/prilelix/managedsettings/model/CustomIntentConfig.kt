/*
 * Holds one configurable Intent's settings; which of the nullable target fields apply depends on
 * intentType, and enabled stays false unless set.
 */
package org.prilelix.managedsettings.model

data class CustomIntentConfig(
    val name: String,
    val description: String?,
    val enabled: Boolean = false,
    val intentType: IntentType,
    // Optional fields depending on intentType
    val action: String? = null,
    val packageName: String? = null,
    val className: String? = null,
    val dataUri: String? = null,
    val systemAction: String? = null,
    val extras: List<CustomIntentExtra>? = null,
)
