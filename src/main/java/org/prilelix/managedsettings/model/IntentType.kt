/*
 * Names four intent kinds and maps text to them.
 */
package org.prilelix.managedsettings.model

enum class IntentType {
    LAUNCH,
    BROADCAST,
    SERVICE,
    SYSTEM;

    companion object {
        fun from(value: String?): IntentType? {
            // The match ignores case, so "Broadcast" gives BROADCAST; null or unmatched text
            // returns null instead of throwing.
            return when (value?.lowercase()) {
                "launch" -> LAUNCH
                "broadcast" -> BROADCAST
                "service" -> SERVICE
                "system" -> SYSTEM
                else -> null
            }
        }
    }
}
