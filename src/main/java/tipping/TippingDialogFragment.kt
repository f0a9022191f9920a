/*
 * Shows a list of fixed tip amounts and a no-tip button. It sends the chosen amount for the ride
 * whose id newInstance put in the arguments, and then sets an empty fragment result. Only the
 * arrival of the result matters to the listener, because the bundle carries nothing.
 */
package tipping

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import app.api2.ApiServiceProvider
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiCreateTipRequest
import com.dormeria.lib.api.v1.models.ApiMoney
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

/**
 * Asks for a tip for the driver of a ride that has ended: one of a few amounts is sent to the
 * backend, or none. Either way the ride's screen hears the result (tipping_dialog_bundle).
 */
class TippingDialogFragment : DialogFragment() {
    /**
     * Amounts are cents shown as euros in the default locale, so 500 becomes 5.00 € or 5,00 €
     * depending on that locale.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.tipping_title)
            .setItems(AMOUNTS.map { "%.2f €".format(it / 100.0) }.toTypedArray()) { _, which -> tip(AMOUNTS[which]) }
            .setNegativeButton(R.string.tipping_none) { _, _ -> done() }
            .create()

    private fun tip(amount: Int) {
        // Throws if the fragment was built without newInstance.
        val rideId = requireArguments().getString(RIDE_ID)!!
        val service = ApiServiceProvider.instance.service
        // The dialog's fragment manager outlives the dialog: the call finishes after it closed.
        parentFragmentManager.let { manager ->
            requireActivity().lifecycleScope.launch {
                service.createTip(rideId, ApiCreateTipRequest(ApiMoney(amount, CURRENCY)))
                // The result is set only after createTip returns, so the listener hears it once
                // the tip has been sent.
                manager.setFragmentResult(RESULT, bundleOf())
            }
        }
    }

    private fun done() = setFragmentResult(RESULT, bundleOf())

    companion object {
        private const val RIDE_ID = "rideId"
        private const val RESULT = "tipping_dialog_bundle"
        private const val CURRENCY = "EUR"
        private val AMOUNTS = listOf(100, 200, 500)

        fun newInstance(rideId: String): TippingDialogFragment = TippingDialogFragment().apply { arguments = bundleOf(RIDE_ID to rideId) }
    }
}
