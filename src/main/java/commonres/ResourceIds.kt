package commonres

import com.dormeria.R

object ResourceIds {
    val cancel: Int = R.string.cancel
    val ok: Int = R.string.ok
    val snackbar_action: Int = R.string.snackbar_action
}
