package drawermenu

import com.dormeria.R

object DrawerStrings {
    val enableAction: Int = R.string.log_out
}
