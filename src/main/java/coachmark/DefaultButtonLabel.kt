package coachmark

import androidx.annotation.StringRes
import resources.R

/**
 * The label of the coachmark balloon's button.
 */
@StringRes
internal val DefaultButtonLabel: Int = R.string.coachmark_button_label
