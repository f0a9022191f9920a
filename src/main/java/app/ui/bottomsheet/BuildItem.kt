/*
 * Collects one option row's title, its drawable icon and its tap action; the title can be given as
 * a TextResource or as a string resource id, and an icon id of 0 means no icon.
 */
package app.ui.bottomsheet

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import text.TextResource

/**
 * One row of an options sheet: its title, its icon and what a tap does.
 */
class BuildItem internal constructor() {
    internal var title: TextResource = TextResource.of("")
    internal var icon: Int = 0
    internal var onClick: () -> Unit = {}

    fun title(text: TextResource) {
        title = text
    }

    fun title(@StringRes resId: Int) {
        title = TextResource.of(resId)
    }

    fun icon(@DrawableRes resId: Int) {
        icon = resId
    }

    fun action(block: () -> Unit) {
        onClick = block
    }
}
