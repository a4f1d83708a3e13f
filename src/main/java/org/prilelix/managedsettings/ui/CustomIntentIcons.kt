/*
 * Picks icons for a CustomIntentConfig. fallbackIcon maps the intent type to a drawable resource,
 * while loadAppIcon tries to load the real icon of the activity that a launch or system intent
 * would open and returns null whenever it cannot, so callers can use the fallback. It resolves the
 * intent, rejects implicit intents whose resolution is not a real match, then prefers the matching
 * launcher entry's icon over the plain application icon.
 */
package org.prilelix.managedsettings.ui

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import org.prilelix.managedsettings.R
import org.prilelix.managedsettings.model.CustomIntentConfig
import org.prilelix.managedsettings.model.IntentType

/**
 * Fallback icon for each intent type
 */
@get:DrawableRes
val CustomIntentConfig.fallbackIcon: Int
    get() {
        // BROADCAST and SERVICE get their own icons; every other type, including LAUNCH and
        // SYSTEM, shares the open-in-new icon.
        return when (intentType) {
            IntentType.BROADCAST -> R.drawable.sensors_24px
            IntentType.SERVICE -> R.drawable.play_circle_24px
            else -> R.drawable.open_in_new_24px
        }
    }

fun CustomIntentConfig.loadAppIcon(packageManager: PackageManager): Drawable? {
    // Only these two types start an activity, so no other type has an app icon to show.
    if (intentType != IntentType.LAUNCH && intentType != IntentType.SYSTEM) return null
    return try {
        val intent = toIntent()
        val resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)

        val targetActivity = resolveInfo?.activityInfo ?: return null

        // For implicit intents, the resolved activity must be among the default matches
        if (intent.component == null) {
            val matches =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // With several handlers, resolveActivity can return the system resolver instead of a
            // real target; requiring the result among the default matches rejects that case.
            if (!matches.any {
                it.activityInfo.packageName == targetActivity.packageName &&
                        it.activityInfo.name == targetActivity.name
            }) {
                return null
            }
        }

        // Query all launcher apps in the same package to find matching icon
        val launcherIntent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .apply { setPackage(targetActivity.packageName) }

        val candidates = packageManager.queryIntentActivities(launcherIntent, 0)
            .map { it.activityInfo }

        // An exact component match wins; otherwise a package with exactly one launcher activity
        // uses it, and two or more without a match give null.
        val launcher = candidates.firstOrNull {
            ComponentName(it.packageName, it.name) ==
                    ComponentName(targetActivity.packageName, targetActivity.name)
        } ?: candidates.singleOrNull() // fallback: only one launcher?

        when {
            // An icon value of 0 means no resource is set, so a launcher entry is used only if it
            // or its application has an icon.
            launcher != null && (launcher.icon != 0 || launcher.applicationInfo.icon != 0) ->
                launcher.loadIcon(packageManager)

            targetActivity.applicationInfo.icon != 0 ->
                packageManager.getApplicationIcon(targetActivity.applicationInfo)

            else -> null
        }
    } catch (e: Exception) {
        // Any exception from building the intent or querying the package manager gives null, the
        // same as finding no icon.
        null
    }
}
