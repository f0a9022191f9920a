/*
 * Names string resource ids that callers format with their own arguments.
 */
package texts

import androidx.annotation.StringRes
import resources.R

object TextKeys {
    /**
     * The drawer footer's label; its one argument is the menu title.
     */
    @StringRes
    val MENU_TITLE: Int = R.string.menu_title_label
}
