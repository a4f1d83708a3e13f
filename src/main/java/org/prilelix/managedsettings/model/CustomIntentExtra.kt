package org.prilelix.managedsettings.model

/**
 * A single typed Intent extra as delivered by [CustomIntentConfig.extras].
 *
 * Raw and lenient: missing or malformed [type] / [value] / [key] values are
 * caught by [resolveCustomIntentExtras] rather than failing deserialization.
 *
 * @property key The extra's [android.content.Intent] key.
 * @property type The extra's value type: one of string, int, long, boolean.
 * @property value The extra's value, as a string (see [type] for how it is parsed).
 */
data class CustomIntentExtra(
    val key: String?,
    val type: String?,
    val value: String?,
)
