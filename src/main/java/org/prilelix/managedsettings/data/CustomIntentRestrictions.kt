/*
 * Moves custom-intent data between its stored or delivered forms and the model.
 * readCustomIntentExtras turns a restrictions Bundle's array of extra bundles into
 * CustomIntentExtra values and accepts them only when resolveCustomIntentExtras does.
 * decodeCustomIntents rebuilds configs from stored JSON with Gson.
 * sanitizeManagedConfigurationForReporting edits the parsed managed configuration in place and
 * prints it again. The functions share only the field names of the Bundle and JSON layouts.
 */
package org.prilelix.managedsettings.data

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import org.prilelix.managedsettings.model.CustomIntentConfig
import org.prilelix.managedsettings.model.CustomIntentExtra
import org.prilelix.managedsettings.model.resolveCustomIntentExtras

private const val CUSTOM_INTENT_EXTRAS = "extras"
private const val CUSTOM_INTENT_EXTRA_KEY = "key"
private const val CUSTOM_INTENT_EXTRA_TYPE = "type"
private const val CUSTOM_INTENT_EXTRA_VALUE = "value"

/**
 * Reads a custom intent bundle's extras bundle_array. No array gives an empty list; null when
 * [resolveCustomIntentExtras] rejects the set (a non-Bundle item counts as a null entry).
 */
@Suppress("DEPRECATION")
fun readCustomIntentExtras(bundle: Bundle): List<CustomIntentExtra>? {
    // getParcelableArray is deprecated on newer API levels, which is why the suppression above is
    // there.
    val items = bundle.getParcelableArray(CUSTOM_INTENT_EXTRAS) ?: return emptyList()
    // Items that are not Bundles become null rather than being dropped, so the validator sees them
    // and rejects the whole set.
    val extras = items.map { item ->
        (item as? Bundle)?.let {
            CustomIntentExtra(
                key = it.getString(CUSTOM_INTENT_EXTRA_KEY),
                type = it.getString(CUSTOM_INTENT_EXTRA_TYPE),
                value = it.getString(CUSTOM_INTENT_EXTRA_VALUE),
            )
        }
    }
    // Only the null or non-null verdict is used, and the typed list is discarded. For example, a
    // "long" extra whose value is "x" makes this return null.
    if (resolveCustomIntentExtras(extras) == null) return null
    // Once resolution has succeeded no entry can be null, so filterNotNull only narrows the
    // element type.
    return extras.filterNotNull()
}

/** Decodes the stored custom intents JSON; "[]" or blank gives an empty list. */
fun decodeCustomIntents(json: String): List<CustomIntentConfig> {
    if (json.isBlank()) return emptyList()
    // Gson returns null for the JSON literal null, and the elvis turns that into an empty list.
    // Malformed JSON makes Gson throw, and nothing here catches it.
    return Gson().fromJson(json, object : TypeToken<List<CustomIntentConfig>>() {}.type) ?: emptyList()
}

/**
 * The managed configuration JSON without what can carry personal or secret data: each custom
 * intent's extras values and data URI, the support mail and message. Blank or unparsable input
 * gives ""; applying it twice changes nothing.
 */
fun sanitizeManagedConfigurationForReporting(json: String): String {
    if (json.isBlank()) return ""
    // Valid JSON that is not an object, for example "[]", fails the as? cast and gives "" exactly
    // as a parse error does.
    val configuration = try {
        JsonParser.parseString(json) as? JsonObject
    } catch (e: Exception) {
        null
    } ?: return ""
    // Only these two blocks are removed; every other field of supportSettings stays.
    configuration.getAsJsonObject("supportSettings")?.apply {
        remove("supportMessageSettings")
        remove("customMailSettings")
    }
    // Array entries that are not objects are left as they are. Each removal changes the entry
    // object, never the array that forEach walks.
    configuration.getAsJsonArray("customIntents")?.forEach { customIntent ->
        (customIntent as? JsonObject)?.apply {
            remove("dataUri")
            getAsJsonArray("extras")?.forEach { extra -> (extra as? JsonObject)?.remove("value") }
        }
    }
    return configuration.toString()
}
