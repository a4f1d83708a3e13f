/*
 * Decides whether a stored reporting country is recent enough to reuse, given its saved check time
 * and the caller's current time.
 */
package org.prilelix.managedsettings.data

import java.util.Locale
import java.util.concurrent.TimeUnit

private val REPORTING_COUNTRY_MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7)

/**
 * The saved country, upper-cased, while its check time (millis as text) is less than seven days
 * before now; null for a blank code, an unparsable or future time, or an older check.
 */
fun cachedReportingCountry(lastCheckedRaw: String, countryCode: String, nowTimestampMillis: Long): String? {
    if (countryCode.isBlank()) return null
    val lastChecked = lastCheckedRaw.trim().toLongOrNull() ?: return null
    val age = nowTimestampMillis - lastChecked
    // For example, a check 6 days and 23 hours ago passes. Exactly 7 days (604,800,000 ms) is
    // rejected, and so is a check time later than now, which gives a negative age.
    if (age < 0 || age >= REPORTING_COUNTRY_MAX_AGE_MILLIS) return null
    return countryCode.trim().uppercase(Locale.ROOT)
}
