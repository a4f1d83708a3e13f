/*
 * Four immutable flags for security settings areas, each defaulting to true.
 */
package org.prilelix.managedsettings.model

data class SecuritySettings(
    val privacySettings: Boolean = true,
    val unknownSourcesSettings: Boolean = true,
    val developerSettings: Boolean = true,
    val accessibilitySettings: Boolean = true,
)
