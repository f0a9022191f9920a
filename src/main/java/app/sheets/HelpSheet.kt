/*
 * A bottom sheet whose whole content is one padded TextView holding the help text; create builds
 * the sheet and show opens it under a fixed tag.
 */
package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dormeria.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The help sheet about riding the provider's autonomous vehicles.
 */
class HelpSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            // setPadding takes pixels, so this margin does not scale with screen density.
            setPadding(48, 48, 48, 48)
            setText(R.string.autonomous_onboarding_help)
        }

    fun show(fragmentManager: FragmentManager) = show(fragmentManager, TAG)

    companion object {
        // The tag lets the fragment manager find the open sheet again.
        const val TAG = "help-sheet"

        fun create(): HelpSheet = HelpSheet()
    }
}
