/*
 * Gives the drawer menu the string resource id of its log-out entry.
 */
package drawermenu

import com.dormeria.R

object DrawerStrings {
    val logOut: Int = R.string.log_out
}
