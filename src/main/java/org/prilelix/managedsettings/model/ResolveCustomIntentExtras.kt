/*
 * Validates custom-intent extras and converts each one to a typed value in a single pass. It
 * returns null at the first problem, so one bad entry rejects the whole set. The limits come from
 * CustomIntentExtraLimits. Each entry is checked in a fixed order: nulls, key rules, value size in
 * characters and then bytes, the running total, then the type and the parse. The Bundle reader,
 * isValid and the intent builder all call it, so they accept exactly the same sets.
 */
package org.prilelix.managedsettings.model

/**
 * Strict decimal integer/long grammar: an optional sign followed by one or more
 * ASCII decimal digits. Stricter than [String.toIntOrNull] alone, so whitespace,
 * digit separators and non-ASCII digits are rejected.
 */
private val SIGNED_DECIMAL = Regex("[+-]?[0-9]+")

/**
 * Resolves raw delivered [extras] into a validated list of typed [ResolvedExtra].
 *
 * @param extras the raw delivered extras; null is delivered as no extras.
 * @return resolved extras in delivery order,
 *   - an empty list when [extras] is null or empty,
 *   - or null when the whole set must be rejected. That happens when any of these are true:
 *       - the number of raw extras exceeds [CustomIntentExtraLimits.COUNT],
 *       - an extra entry, or any of its fields, is null,
 *       - a key is blank, longer than [CustomIntentExtraLimits.KEY_CHARACTERS] or duplicated,
 *       - a value exceeds [CustomIntentExtraLimits.VALUE_BYTES],
 *       - the combined size exceeds [CustomIntentExtraLimits.TOTAL_BYTES],
 *       - a type is unsupported or its value doesn't parse.
 */
fun resolveCustomIntentExtras(extras: List<CustomIntentExtra?>?): List<ResolvedExtra>? {
    // Only null takes this shortcut; an empty list skips the loop and returns an empty resolved
    // list.
    if (extras == null) return emptyList()

    // The count covers raw entries, null ones included, before any per-entry checks.
    if (extras.size > CustomIntentExtraLimits.COUNT) return null

    // add returns false for a key already present, so the duplicate check and the insert are one
    // step. Keys match case-sensitively, so "Key" and "key" are both allowed.
    val seen = LinkedHashSet<String>()
    // An Int is enough: the loop returns as soon as the total passes TOTAL_BYTES, so the total
    // never exceeds that limit by more than one entry's share.
    var totalBytes = 0
    val resolved = mutableListOf<ResolvedExtra>()

    for (extra in extras) {
        if (extra == null) return null
        // Any null field invalidates the whole set.
        val key = extra.key ?: return null
        // An empty value passes these null checks. The "string" type accepts it, while int, long
        // and boolean reject it.
        val value = extra.value ?: return null
        val type = extra.type ?: return null

        // Bounded, non-blank, unique keys.
        if (key.isBlank() ||
            key.length > CustomIntentExtraLimits.KEY_CHARACTERS ||
            !seen.add(key)
        ) {
            return null
        }
        // Cheap character-count check before measuring the UTF-8 size.
        if (value.length > CustomIntentExtraLimits.VALUE_BYTES) {
            // A UTF-8 encoding is never shorter than the string's char count, so a value that
            // fails here would also fail the byte check. This check only saves the encoding step.
            return null
        }
        // UTF-8 can exceed the character count. For example, 3,000 "é" pass the character check
        // but are 6,000 bytes.
        val byteLen = value.toByteArray(Charsets.UTF_8).size
        if (byteLen > CustomIntentExtraLimits.VALUE_BYTES) {
            return null
        }

        // The key is counted in UTF-8 bytes and the type in characters. The two measures agree for
        // the ASCII type names accepted below, and any other type name is rejected anyway.
        val keyByteLen = key.toByteArray(Charsets.UTF_8).size
        // Counted before the type is validated. For example, a 1-char key, "string" and a
        // 4,096-byte value add 4,103, so a fourth such extra reaches 16,412 and rejects the set.
        totalBytes += keyByteLen + type.length + byteLen
        if (totalBytes > CustomIntentExtraLimits.TOTAL_BYTES) return null

        // Type names must match exactly and are case-sensitive, so "String" or "Int" reach the
        // else branch.
        val typed: ExtraValue = when (type) {
            "string" -> ExtraValue.Text(value)
            "int" -> {
                // The regex rejects " 12" and non-ASCII digits. "2147483648" matches but
                // overflows, so toIntOrNull returns null.
                if (!SIGNED_DECIMAL.matches(value)) {
                    return null
                }
                // For example, "-2147483648" passes both steps, and "+7" and "007" both give 7,
                // since toIntOrNull accepts a leading plus and leading zeros.
                val int = value.toIntOrNull()
                if (int == null) {
                    return null
                }
                ExtraValue.IntegerValue(int)
            }
            "long" -> {
                if (!SIGNED_DECIMAL.matches(value)) {
                    return null
                }
                // The same grammar as int, with the Long range: "9223372036854775808" matches the
                // regex but overflows and is rejected.
                val long = value.toLongOrNull()
                if (long == null) {
                    return null
                }
                ExtraValue.LongValue(long)
            }
            "boolean" -> when (value) {
                "true" -> ExtraValue.BooleanValue(true)
                "false" -> ExtraValue.BooleanValue(false)
                else -> {
                    // Only lowercase "true" or "false" are accepted, so "True" or "1" rejects the
                    // set.
                    return null
                }
            }
            else -> {
                // An unknown type name rejects the whole set rather than skipping that one extra.
                return null
            }
        }
        // An extra is added only after it has passed every check, so the list keeps the input
        // order and a rejected set never returns part of its results.
        resolved.add(ResolvedExtra(key, typed))
    }

    return resolved
}
