package app.map

import app.util.unwrap
import app.analytics.events.AnalyticsEvent
import app.ui.animateVisibility
import app.ui.setVisible
import app.ui.show
import app.accessibility.isAccessibilityEnabled
import app.lifecycle.FlowObserver
import app.viewmodel.ResponseHandler
import app.booking.VisibilityState
import ride.creation.binding.RideCreationMapBinding
import app.tracking.logEvent
import android.view.View
import java.util.Optional

class MapButtonsHelper(
    private val fragment: MapFragment,
    private val viewModel: ResponseHandler

) : MapTask {
    /**
     * Each field holds the latest value from its click-event flow. While it is null, a click is
     * forwarded but nothing is logged.
     */
    private var menuJob: AnalyticsEvent? = null
    private var myLocationJob: AnalyticsEvent? = null
    private var backJob: AnalyticsEvent? = null
    private var productSelectionJob: AnalyticsEvent? = null

    override fun setup() {
        with(fragment.binding as RideCreationMapBinding) {
            menuButton.setOnClickListener { onMenuClick(it) }
            myLocationButton.setOnClickListener { onMyLocationClick(it) }
            backButton.setOnClickListener { onBackClick(it) }
            productSelectionButton.setOnClickListener { onProductSelectionClick(it) }
        }
    }

    private fun onMyLocationClick(v: View) {
        // The logging uses whatever reason was last emitted, before the click reaches the view
        // model.
        myLocationJob?.let { logEvent(it) }
        viewModel.onMyLocationClicked(fragment.requireActivity())
    }

    private fun onProductSelectionClick(v: View) {
        productSelectionJob?.let { logEvent(it) }
        viewModel.onProductSelectionClicked()
    }

    private fun onMenuClick(v: View) {
        menuJob?.let { logEvent(it) }
        viewModel.onMenuClicked()
    }

    private fun onBackClick(v: View) {
        backJob?.let { logEvent(it) }
        viewModel.onBackClicked()
    }

    override fun bind() {
        FlowObserver.observe(fragment, viewModel.isMenuButtonVisible) { updateMenuButtonVisibility(it) }
        FlowObserver.observe(fragment, viewModel.myLocationButtonState) { updateMyLocationButton(it) }
        FlowObserver.observe(fragment, viewModel.isMenuNotificationDotVisible) { updateMenuNotificationDot(it) }
        FlowObserver.observe(fragment, viewModel.isBackButtonVisible) { updateBackButtonVisibility(it) }
        // Null emissions are skipped, so the product selection button keeps its last visibility
        // until a non-null value arrives.
        FlowObserver.observeNotNull(fragment, viewModel.isProductSelectionButtonVisible) { updateProductSelectionVisibility(it) }
        FlowObserver.observe(fragment, viewModel.menuClickEvent) { updateMenuJob(it) }
        FlowObserver.observe(fragment, viewModel.myLocationClickEvent) { updateMyLocationJob(it) }
        FlowObserver.observe(fragment, viewModel.backClickEvent) { updateBackJob(it) }
        FlowObserver.observe(fragment, viewModel.productSelectionClickEvent) { updateProductSelectionJob(it) }
    }

    private fun updateMenuButtonVisibility(isVisible: Boolean) {
        (fragment.binding as RideCreationMapBinding).menuButton.setVisible(isVisible)
    }

    private fun updateMyLocationButton(state: VisibilityState) {
        val view = fragment.requireView()
        // This when has no else branch. A state that matches no branch leaves the button as it is.
        when {
            // This check comes first. While accessibility is enabled, the button is always
            // disabled and gone, whatever state is emitted.
            isAccessibilityEnabled(view) -> {
                (fragment.binding as RideCreationMapBinding).myLocationButton.apply {
                    isEnabled = false
                    animateVisibility(View.GONE)
                }
            }

            state == VisibilityState.Enabled -> {
                (fragment.binding as RideCreationMapBinding).myLocationButton.apply {
                    isEnabled = true
                    animateVisibility(View.VISIBLE)
                }
            }

            state == VisibilityState.Disabled -> {
                (fragment.binding as RideCreationMapBinding).myLocationButton.apply {
                    isEnabled = false
                    // Disabled keeps the button on screen but not clickable. Gone hides it
                    // entirely.
                    animateVisibility(View.VISIBLE)
                }
            }

            state == VisibilityState.Gone -> {
                (fragment.binding as RideCreationMapBinding).myLocationButton.apply {
                    isEnabled = false
                    animateVisibility(View.GONE)
                }
            }
        }
    }

    private fun updateMenuNotificationDot(isVisible: Boolean) {
        (fragment.binding as RideCreationMapBinding).menuButtonNotificationDot.setVisible(isVisible)
    }

    private fun updateBackButtonVisibility(isVisible: Boolean) {
        (fragment.binding as RideCreationMapBinding).backButton.show(isVisible)
    }

    private fun updateProductSelectionVisibility(isVisible: Boolean) {
        (fragment.binding as RideCreationMapBinding).productSelectionButton.setVisible(isVisible)
    }

    private fun updateMenuJob(it: Optional<AnalyticsEvent>) {
        // An empty Optional clears the reason, so later clicks on this button stop logging.
        menuJob = it.unwrap()
    }

    private fun updateMyLocationJob(it: Optional<AnalyticsEvent>) {
        myLocationJob = it.unwrap()
    }

    private fun updateBackJob(it: Optional<AnalyticsEvent>) {
        backJob = it.unwrap()
    }

    private fun updateProductSelectionJob(it: Optional<AnalyticsEvent>) {
        productSelectionJob = it.unwrap()
    }
}
