/*
 * Pairs a String key with its typed ExtraValue.
 */
package org.prilelix.managedsettings.model

data class ResolvedExtra(
    val key: String,
    val value: ExtraValue
)
