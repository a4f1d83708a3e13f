package org.prilelix.managedsettings.model

/**
 * Safety limits for custom Intent extras delivered from
 * [CustomIntentConfig.extras], enforced by [resolveCustomIntentExtras].
 */
object CustomIntentExtraLimits {
    /** Maximum number of extras that may be sent on one button Intent. */
    const val COUNT = 32

    /** Maximum UTF-8 byte size of one extra value. */
    const val VALUE_BYTES = 4096

    /**
     * Maximum combined size of extra keys, declared types, and values
     * across the whole button Intent.
     */
    const val TOTAL_BYTES = 16_384

    /** Maximum number of characters in a custom Intent extra key. */
    const val KEY_CHARACTERS = 256
}
