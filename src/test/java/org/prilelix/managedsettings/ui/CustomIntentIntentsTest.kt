/*
 * Tests CustomIntentConfig without an activity: which combinations of type and target fields
 * isValid accepts, and what toIntent builds. The checked parts of the built intent are its action,
 * category, package or component, data, and extras converted by their type names.
 */
package org.prilelix.managedsettings.ui

import android.content.ComponentName
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.prilelix.managedsettings.model.CustomIntentConfig
import org.prilelix.managedsettings.model.CustomIntentExtra
import org.prilelix.managedsettings.model.IntentType
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomIntentIntentsTest {
    /**
     * Builds an enabled config with a null description and a null eighth argument. The service
     * case sets dataUri through copy.
     */
    private fun config(type: IntentType, action: String? = null, pkg: String? = null, cls: String? = null,
                       system: String? = null, extras: List<CustomIntentExtra>? = null, name: String = "Row") =
        CustomIntentConfig(name, null, true, type, action, pkg, cls, null, system, extras)

    @Test
    fun validityFollowsEachTypesTarget() {
        // A launch entry is valid with a package or an action alone and invalid with neither. An
        // action combined with a class is also invalid.
        assertTrue(config(IntentType.LAUNCH, pkg = "a.b").isValid())
        assertTrue(config(IntentType.LAUNCH, action = "a.VIEW").isValid())
        assertFalse(config(IntentType.LAUNCH).isValid())
        assertFalse(config(IntentType.LAUNCH, action = "a.VIEW", cls = "a.b.C").isValid())
        assertTrue(config(IntentType.BROADCAST, action = "a.PING").isValid())
        assertFalse(config(IntentType.BROADCAST, pkg = "a.b").isValid())
        assertTrue(config(IntentType.SERVICE, pkg = "a.b", cls = "a.b.S").isValid())
        assertFalse(config(IntentType.SERVICE, pkg = "a.b").isValid())
        assertTrue(config(IntentType.SYSTEM, system = "android.settings.SETTINGS").isValid())
        // A SYSTEM entry needs its own system field; an action alone does not make it valid.
        assertFalse(config(IntentType.SYSTEM, action = "android.settings.SETTINGS").isValid())
        // A blank name makes the row invalid. So does one bad extra: "x" cannot be read as an int,
        // so the whole config fails.
        assertFalse(config(IntentType.BROADCAST, action = "a.PING", name = " ").isValid())
        assertFalse(config(IntentType.BROADCAST, action = "a.PING", extras = listOf(CustomIntentExtra("k", "int", "x"))).isValid())
    }

    @Test
    fun intentCarriesTargetDataAndTypedExtras() {
        // A launch with only a package becomes ACTION_MAIN with CATEGORY_LAUNCHER for that
        // package.
        val launch = config(IntentType.LAUNCH, pkg = "a.b").toIntent()
        assertEquals(Intent.ACTION_MAIN, launch.action)
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER))
        assertEquals("a.b", launch.`package`)

        val service = config(
            IntentType.SERVICE, action = "a.START", pkg = "a.b", cls = "a.b.S",
            extras = listOf(CustomIntentExtra("n", "int", "7"), CustomIntentExtra("l", "long", "8"),
                CustomIntentExtra("f", "boolean", "true"), CustomIntentExtra("s", "string", "x"))
        ).copy(dataUri = "content://a/1").toIntent()
        assertEquals(ComponentName("a.b", "a.b.S"), service.component)
        assertEquals("a.START", service.action)
        assertEquals("content://a/1", service.dataString)
        // Each extra is read by its type name: "7" as int gives 7, "8" as long gives 8L, and
        // "true" as boolean gives true.
        assertEquals(7, service.getIntExtra("n", 0))
        assertEquals(8L, service.getLongExtra("l", 0))
        assertTrue(service.getBooleanExtra("f", false))
        assertEquals("x", service.getStringExtra("s"))

        // For SYSTEM the system field supplies the action, and the action argument is ignored.
        assertEquals("android.settings.SETTINGS",
            config(IntentType.SYSTEM, action = "ignored", system = "android.settings.SETTINGS").toIntent().action)
    }
}
