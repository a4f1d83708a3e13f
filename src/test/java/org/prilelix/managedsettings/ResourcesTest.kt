/*
 * Checks the app's resources against the code that uses them. It confirms that fixed resource ids
 * resolve to the expected type/name pairs and that the intent type array holds its four values in
 * order. It also confirms that the restriction keys declared in the restrictions XML are exactly
 * the static String fields the repository code reads. Both tests run under Robolectric against the
 * app's real resources.
 */
package org.prilelix.managedsettings

import org.junit.Assert.assertEquals
import org.prilelix.managedsettings.data.RestrictionsRepository
import org.xmlpull.v1.XmlPullParser
import java.lang.reflect.Modifier
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun committedIdsResolveToTheirNames() {
        // Each id must resolve to its package-qualified type/name, so a resource that is renamed
        // or moved to another type fails here by name.
        mapOf(
            R.string.def_support_msg to "string/def_support_msg",
            R.string.custom_intent_request_unavailable to "string/custom_intent_request_unavailable",
            R.drawable.wifi_24px to "drawable/wifi_24px",
            R.dimen.settings_item_divider_height to "dimen/settings_item_divider_height",
            R.xml.restriction_vals to "xml/restriction_vals",
            R.array.custom_intent_type_values to "array/custom_intent_type_values",
        ).forEach { (id, name) ->
            assertEquals("org.prilelix.managedsettings:$name", resources.getResourceName(id))
        }
        // The list comparison also fails if the entries are reordered, not just if they are
        // renamed.
        assertEquals(
            listOf("launch", "broadcast", "service", "system"),
            resources.getStringArray(R.array.custom_intent_type_values).toList()
        )
    }

    @Test
    fun schemaKeysAreTheKeysTheRepositoryReads() {
        val schemaKeys = mutableSetOf<String>()
        val parser = resources.getXml(R.xml.restriction_vals)
        // Every parse event is visited, so restriction tags nested inside bundle entries are
        // collected too; the key comes from the Android namespace's key attribute.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "restriction") {
                schemaKeys += parser.getAttributeValue("http://schemas.android.com/apk/res/android", "key")
            }
        }
        // Every static String field of the two classes is read by reflection, private ones
        // included through isAccessible; each such constant must therefore be a restriction key,
        // or the sets differ.
        val readKeys = listOf(
            RestrictionsRepository::class.java,
            Class.forName("org.prilelix.managedsettings.data.CustomIntentRestrictionsKt")
        ).flatMap { type ->
            type.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.type == String::class.java }
                .map { it.isAccessible = true; it.get(null) as String }
        }.toSet()
        // The two bundle_arrays' item bundles have keys of their own that nothing reads by name.
        assertEquals(readKeys, schemaKeys - setOf("customIntent", "extra"))
    }
}
