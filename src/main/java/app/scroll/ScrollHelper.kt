/*
 * Smoothly scrolls a ScrollView so that a nested child appears near its top edge.
 */
@file:JvmName("ScrollHelper")

package app.scroll

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

/**
 * Sums top offsets up the parent chain; example: view.top 40 inside a child at top 100 gives 140.
 */
private fun getTopRelativeTo(parent: ViewGroup, view: View): Int {
    return if (view.parent == parent) {
        view.top
    } else {
        if (view.parent is View) {
            view.top + getTopRelativeTo(parent, view.parent as View)
        } else {
            0
        }
    }
}

fun ScrollView.smoothScrollToChild(view: View?) {
    if (view == null) return

    // Leaves a 30-pixel margin above the child, clamped at zero.
    var y = getTopRelativeTo(this, view) - 30
    if (y < 0) y = 0

    post { smoothScrollTo(0, y) }
}
