package org.prilelix.managedsettings

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun committedIdsResolveToTheirNames() {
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
        assertEquals(
            listOf("launch", "broadcast", "service", "system"),
            resources.getStringArray(R.array.custom_intent_type_values).toList()
        )
    }
}
