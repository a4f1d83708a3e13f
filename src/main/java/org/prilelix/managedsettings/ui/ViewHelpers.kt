/*
 * Small view helpers with no shared state: one switches a view between VISIBLE and GONE, one turns
 * chosen substrings of a TextView's text into clickable links, and one switches which of two
 * components in this app's package the package manager treats as enabled. The functions can be
 * called in any order.
 */
package org.prilelix.managedsettings.ui

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** Shows the view, or removes it from the layout; isGone decides, and is !visible unless given. */
fun View.setVisibleOrGone(visible: Boolean = true, isGone: Boolean = !visible) {
    // An explicit isGone wins over visible; with only visible = false, the default makes isGone
    // true, so the view is GONE and takes no layout space, never INVISIBLE.
    visibility = if (isGone) View.GONE else View.VISIBLE
}

fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

/** Each given text inside the view's text becomes a link that runs its listener. */
fun makeLinks(textView: TextView, vararg links: Pair<String, View.OnClickListener>) {
    val text = SpannableString(textView.text)
    for ((linkText, listener) in links) {
        // Only the first occurrence of each text is linked; a text not found gives -1 and is
        // skipped, while the other links are still applied.
        val start = text.indexOf(linkText)
        if (start < 0) continue
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) = listener.onClick(widget)
        }
        text.setSpan(span, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Without LinkMovementMethod the spans are drawn, but taps never reach onClick.
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.setText(text, TextView.BufferType.SPANNABLE)
}

/** Enables the component class enable and disables disable, without killing the app. */
fun changeEnabledComponent(context: Context, enable: String, disable: String) {
    val packageManager = context.packageManager
    // The enable call comes first, so between the two calls both components may be enabled but
    // never both disabled; DONT_KILL_APP keeps the running process alive.
    packageManager.setComponentEnabledSetting(
        ComponentName(context.packageName, enable),
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        PackageManager.DONT_KILL_APP
    )
    packageManager.setComponentEnabledSetting(
        ComponentName(context.packageName, disable),
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP
    )
}
