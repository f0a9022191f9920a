package app.help

import androidx.annotation.DrawableRes
import text.TextResource

/**
 * One entry of the help menu: its icon, its text and what a tap does.
 */
data class HelpMenuItem(@DrawableRes val iconRes: Int, val text: TextResource, val onClick: () -> Unit)
