/*
 * Turns a stored CustomIntentConfig into an Android Intent. isValid checks that the config has
 * what its intent type needs, and toIntent builds the intent, so callers check first and build
 * second. Both run the extras through resolveCustomIntentExtras, and toIntent throws
 * IllegalArgumentException when they don't resolve.
 */
package org.prilelix.managedsettings.ui

import android.content.Intent
import android.net.Uri
import org.prilelix.managedsettings.model.CustomIntentConfig
import org.prilelix.managedsettings.model.ExtraValue
import org.prilelix.managedsettings.model.IntentType
import org.prilelix.managedsettings.model.resolveCustomIntentExtras

/**
 * A config is valid when it can be turned into an intent: a name, extras that resolve, and the
 * target fields its type needs.
 */
fun CustomIntentConfig.isValid(): Boolean {
    if (name.isBlank() || resolveCustomIntentExtras(extras) == null) return false
    return when (intentType) {
        // LAUNCH needs a package or an action, and accepts a class only together with a package.
        // For example, package "p" alone passes, while class "C" with action "a" and no package
        // fails.
        IntentType.LAUNCH -> (!packageName.isNullOrBlank() || !action.isNullOrBlank()) &&
            (className.isNullOrBlank() || !packageName.isNullOrBlank())
        IntentType.BROADCAST -> !action.isNullOrBlank()
        IntentType.SERVICE -> !packageName.isNullOrBlank() && !className.isNullOrBlank()
        IntentType.SYSTEM -> !systemAction.isNullOrBlank()
    }
}

/** The intent a valid config describes, with its resolved extras in their types. */
fun CustomIntentConfig.toIntent(): Intent {
    // SYSTEM takes systemAction and every other type takes action, which may be null and then
    // leaves the intent without an action.
    val intent = Intent(if (intentType == IntentType.SYSTEM) systemAction else action)
    val packageName = packageName?.takeIf { it.isNotBlank() }
    val className = className?.takeIf { it.isNotBlank() }
    // A class without a package is dropped, because setClassName needs both. isValid rejects that
    // case for LAUNCH and SERVICE but not for BROADCAST.
    if (packageName != null && className != null) {
        intent.setClassName(packageName, className)
    } else if (packageName != null) {
        intent.setPackage(packageName)
        // A LAUNCH with only a package gets MAIN and LAUNCHER, so it resolves to that app's
        // launcher activity.
        if (intentType == IntentType.LAUNCH && intent.action.isNullOrBlank()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        }
    }
    // Uri.parse does not validate its input, so any non-blank text becomes the data URI.
    dataUri?.takeIf { it.isNotBlank() }?.let { intent.data = Uri.parse(it) }
    // Repeats the resolution that isValid ran, so a config that passed isValid never throws here.
    val resolvedExtras = requireNotNull(resolveCustomIntentExtras(extras)) { "Invalid extras" }
    for ((key, value) in resolvedExtras) {
        // Each branch picks the putExtra overload that matches the value's type, so receivers read
        // the extra back with getIntExtra, getLongExtra and so on.
        when (value) {
            is ExtraValue.Text -> intent.putExtra(key, value.value)
            is ExtraValue.IntegerValue -> intent.putExtra(key, value.value)
            is ExtraValue.LongValue -> intent.putExtra(key, value.value)
            is ExtraValue.BooleanValue -> intent.putExtra(key, value.value)
        }
    }
    return intent
}
