package commonres

import com.dormeria.R

object ResourceIds {
    val cancel: Int = R.string.cancel
    val ok: Int = R.string.ok
}
