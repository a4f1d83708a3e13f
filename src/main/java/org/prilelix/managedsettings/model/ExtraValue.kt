/*
 * Wraps one extra value as exactly one of four types: String, Int, Boolean or Long.
 */
package org.prilelix.managedsettings.model

sealed class ExtraValue {
    data class Text(val value: String) : ExtraValue()
    data class IntegerValue(val value: Int) : ExtraValue()
    data class BooleanValue(val value: Boolean) : ExtraValue()
    data class LongValue(val value: Long) : ExtraValue()
}
