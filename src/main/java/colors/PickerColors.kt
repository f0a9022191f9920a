/*
 * Holds the color resource ids a picker uses for its origin states.
 */
package colors

import com.dormeria.R

object PickerColors {
    val ORIGIN_TEXT: Int = R.color.ORIGIN_TEXT
    val ORIGIN_IN_PROGRESS: Int = R.color.ORIGIN_IN_PROGRESS
}
