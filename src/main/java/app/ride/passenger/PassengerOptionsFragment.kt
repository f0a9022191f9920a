/*
 * Shows and edits the passenger list of a ride, either one being booked or an existing one, and
 * hands the confirmed list back to the caller. The fragment is a thin view layer: it forwards
 * clicks, back presses and menu taps to PassengerOptionsViewModel and renders that view model's
 * streams (list items, menu title and enabled state, progress, dialogs and navigation requests).
 * The `information` request must be set before the view is created, because the view-model factory
 * reads it on the first access of `viewModel` in onViewCreated. Picking a passenger runs through a
 * separate dialog whose answer comes back as a fragment result and is applied as an add or an
 * update.
 */
package app.ride.passenger

import navigation.NavigatorProvider
import databinding.FragmentPassengerOptionsBinding
import app.tracking.logEvent
import selection.RideSeriesBooking
import app.analytics.events.RideAdditionalPsgOverviewAdd
import app.analytics.events.RideAdditionalPsgOverviewBack
import app.analytics.events.RideAdditionalPsgOverviewConfirm
import app.analytics.events.RideNewPsgOverviewBack
import app.analytics.events.RideNewPsgOverviewConfirm
import app.util.DestinationStore
import views.setVisible
import base.BaseFragment
import app.common.MapHost
import observers.observe
import insets.Fit
import insets.InsetsFitter
import app.navigation.RideAction
import text.TextResource
import events.ConsumableEvent
import cancellation.CancellationNoteFactory
import common.R as CommonR
import domain.Passenger
import logging.LogLevel
import logging.Logger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Optional

class PassengerOptionsFragment : BaseFragment<FragmentPassengerOptionsBinding>(),
    MapHost {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPassengerOptionsBinding =
        FragmentPassengerOptionsBinding::inflate

    /**
     * Decides which view model is built, which analytics events are logged and which selection
     * mode the picker dialog gets; the factory functions set it right after constructing the
     * fragment.
     */
    internal var information: RideRequest by DestinationStore()

    /**
     * Built lazily, so the factory reads `information` only on the first access in onViewCreated.
     */
    private val viewModel: PassengerOptionsViewModel by viewModels { createViewModelFactory() }

    /**
     * Row clicks are passed unchanged to the view model through onOptionSelected.
     */
    private val passengersAdapter = PassengerAdapter(this::onOptionSelected)

    override val toolbar: Toolbar
        get() = binding.appBar.toolbarLayout.toolbar.apply {
            title = getString(CommonR.string.passenger_options_title)
            inflateMenu(R.menu.passenger_options_menu)
        }

    /**
     * Looked up on every access, so it always reads the toolbar's current menu.
     */
    private val confirmMenuItem: MenuItem
        get() = binding.appBar.toolbarLayout.toolbar.menu.findItem(R.id.confirm)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setupInsets()
        setupListeners()
        // Observers are attached only after the insets and listeners are set up, once the binding
        // exists.
        viewModel.observeViewModel()
    }

    override fun onBackPressed(): Boolean {
        if (information is RideRequest.ExistingRide) {
            logEvent(RideAdditionalPsgOverviewBack)
        } else {
            logEvent(RideNewPsgOverviewBack)
        }
        viewModel.confirmPassengers()

        // Always consumes the back press. The view model decides whether to leave at once or to
        // ask for a discard confirmation through `discardRequests`.
        return true
    }

    private fun View.setupInsets() {
        val insets = InsetsFitter(requireActivity().window)
        // The app bar gets no inset handling, while the list and the bottom spacer are fitted as a
        // bottom sheet; all fits are registered before applyInsets is called.
        insets.fit(binding.appBar.appBarLayout) { Fit.None }
        insets.fit(binding.recyclerView) { Fit.BottomSheet }
        insets.fit(binding.bottomSpace) { Fit.BottomSheet }
        insets.applyInsets()

        binding.recyclerView.adapter = passengersAdapter
        announceForAccessibility(getString(CommonR.string.passenger_options_title))
    }

    private fun setupListeners() {
        binding.submitButton.setOnClickListener { onSubmitClicked(it) }
        confirmMenuItem.setOnMenuItemClickListener { onMenuItemSelected(it) }
    }

    private fun onSubmitClicked(ignored: View) {
        if (information is RideRequest.ExistingRide) {
            logEvent(RideAdditionalPsgOverviewAdd)
        } else {
            logEvent(RideNewPsgOverviewConfirm)
        }
        viewModel.openAddPassenger()
    }

    private fun onMenuItemSelected(item: MenuItem): Boolean {
        logEvent(RideAdditionalPsgOverviewConfirm)
        viewModel.onAttachHost(this)

        return super.onOptionsItemSelected(item)
    }

    private fun PassengerOptionsViewModel.observeViewModel() {
        // Each stream is bound to one handler here; for close, pop-to-root and discard requests
        // the payload is ignored and only the arrival matters.
        observe(passengers, ::onPassengersChanged)

        observe(selectionRequests) { onSelectionRequested(it) }

        observe(snackbarMessages, ::onDialogEvent)

        observe(dialogTexts, ::showDialog)

        observe(confirmedPassengers, ::onPassengersUpdated)

        observe(closeRequests) { onCloseRequested() }

        observe(confirmTitle, ::onMenuVisibilityChanged)

        observe(progressVisible, ::setProgressVisible)

        observe(confirmEnabled, ::setMenuItemEnabled)

        observe(popToRootRequests) { onNavigateRequested() }

        observe(discardRequests) { onBackPressedRequested() }
    }

    private fun onPassengersChanged(passengers: List<PassengerItem>) {
        passengersAdapter.replaceItems(passengers)
    }

    private fun onSelectionRequested(action: RideAction) {
        val requestKey = "passenger-selection-bundle"
        val resultKey = "passenger-selection-passenger"

        // The listener is registered before the dialog is shown, on this fragment's parent
        // manager, which is the same manager that hosts the dialog; a later selection replaces the
        // listener for this key.
        setFragmentResultListener(requestKey) { _, bundle ->
            val serializable = bundle.getSerializable(resultKey)
            if (serializable is Passenger) {
                // A Constraints action appends the chosen passenger, and a Passenger action
                // replaces the one at `action.index`.
                when (action) {
                    is RideAction.Constraints -> viewModel.addPassenger(serializable)
                    is RideAction.Passenger -> viewModel.updatePassenger(action.index, serializable)
                }
            } else {
                // Any other value, including a missing entry, is only logged and leaves the list
                // unchanged.
                if (Logger.isLoggable(LogLevel.ERROR)) {
                    Logger.error(
                        "PassengerOptionsFragment",
                        "Invalid type of serializable: ${serializable?.javaClass?.simpleName}",
                        null
                    )
                }
            }
        }

        // An existing ride passes its id to the picker dialog; a new ride has no id yet and uses
        // the New marker.
        val selection = when (val info = information) {
            is RideRequest.ExistingRide -> PassengerSelection.Existing(info.rideId)
            is RideRequest.NewRide -> PassengerSelection.New
        }

        RideSeriesBooking.newInstance(action, selection)
            .show(requireParentFragment().childFragmentManager, "passenger-selection")
    }

    private fun createViewModelFactory(): PassengerOptionsViewModelFactory =
        PassengerOptionsViewModelFactory(information)

    private fun onOptionSelected(click: PassengerClick) = viewModel.handleClick(click)

    private fun onDialogEvent(event: ConsumableEvent<TextResource>) {
        // The message's action consumes the event.
        showMessage(event.value, action = { event.invokeEventAction() })
    }

    private fun ConsumableEvent<TextResource>.invokeEventAction() {
        consume()
    }

    private fun showDialog(dialogText: TextResource) {
        // The note is built from the text alone, with both remaining arguments null, and is shown
        // through the navigator.
        CancellationNoteFactory
            .create(dialogText, null, null)
            .also { NavigatorProvider[this].show(it) }
    }

    private fun onPassengersUpdated(passengers: List<Passenger>) {
        // The result is set before navigating up, so the caller receives the confirmed list under
        // the "passenger-options-bundle" key.
        sendPassengersResult(passengers)
        NavigatorProvider[this].navigateUp()
    }

    private fun onCloseRequested() = NavigatorProvider[this].navigateUp()

    private fun onMenuVisibilityChanged(title: Optional<TextResource>) {
        // An empty Optional hides the confirm item; a present one shows it and sets its title,
        // resolved against the current context.
        confirmMenuItem.isVisible = title.isPresent
        title.ifPresent { updateMenuTitle(textRef = it) }
    }

    private fun updateMenuTitle(textRef: TextResource) {
        confirmMenuItem.title = textRef.resolve(requireContext())
    }

    private fun sendPassengersResult(passengers: List<Passenger>) {
        val bundle = bundleOf("passenger-options-passengers" to passengers)
        setFragmentResult("passenger-options-bundle", bundle)
    }

    /**
     * Cancel only dismisses the dialog, while Discard hands control back to the view model through
     * verifyPassengers.
     */
    private fun showDiscardDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.discard_passengers_title)
            .setMessage(R.string.discard_passengers_message)
            .setPositiveButton(CommonR.string.discard) { _, _ -> onDiscardConfirmed() }
            .setNegativeButton(CommonR.string.cancel) { _, _ -> }
            .show()
    }

    private fun onDiscardConfirmed() {
        viewModel.verifyPassengers()
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.appBar.appProgressBar.setVisible(visible)
    }

    private fun setMenuItemEnabled(enabled: Boolean) {
        confirmMenuItem.isEnabled = enabled
    }

    private fun onNavigateRequested() {
        NavigatorProvider[this].popToRoot()
    }

    /**
     * Reached when the view model answers a back press with a discard request rather than closing
     * at once.
     */
    private fun onBackPressedRequested() {
        showDiscardDialog()
    }
}
