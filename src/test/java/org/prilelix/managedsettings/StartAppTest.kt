/*
 * Starts MainActivity through Robolectric and prints every visible, non-blank text on its screen.
 * It is a smoke test with no assertions, so it fails only if starting or laying out the activity
 * throws.
 */
package org.prilelix.managedsettings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.prilelix.managedsettings.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app in its host, as a launcher would, and prints the texts that the screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Fifty idle-and-sleep rounds, about half a second, let work posted to the main thread
        // land before the texts are read.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        fun texts(view: View): List<String> = when {
            // A hidden view group is cut off whole, so its children are skipped even if they are
            // themselves visible.
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        texts(activity.window.decorView).filter { it.isNotBlank() }.forEach(::println)
    }
}
