/*
 * Holds four animation resource ids for a fragment transaction; its factory supplies fade-in and
 * fade-out for every direction.
 */
package app.transition

import androidx.annotation.AnimRes

/**
 * The animations of a fragment transaction: enter and exit, then pop enter and pop exit.
 */
class TransitionType(
    @AnimRes val enter: Int,
    @AnimRes val exit: Int,
    @AnimRes val popEnter: Int,
    @AnimRes val popExit: Int,
) {
    companion object {
        fun animations(): TransitionType = TransitionType(
            android.R.anim.fade_in,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            android.R.anim.fade_out,
        )
    }
}
