/*
 * String ids for the help menu's empty state and its items.
 */
package app.strings

import com.dormeria.R

object StringKey {
    val HELP_MENU_EMPTY: Int = R.string.help_menu_empty
    val HELP_MENU_ITEM: Int = R.string.help_menu_item
}
