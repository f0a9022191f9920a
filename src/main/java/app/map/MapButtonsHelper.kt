/*
 * Wires the menu, my-location, back and product-selection map buttons to the view model and
 * mirrors view-model state onto them. setup installs the click listeners. bind observes flows for
 * visibility, the enabled state, the menu notification dot and the analytics event each click
 * should log. The event fields are shared between the two paths: bind writes them as the view
 * model emits, and each click handler logs the current event, if any, before forwarding the click.
 * Every binding access casts fragment.binding to RideCreationMapBinding, so the fragment must be
 * using that binding.
 */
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
     * Event logged on the next menu click; while null, the click is still forwarded but nothing is
     * logged. The three fields below follow the same rule for their buttons.
     */
    private var menuClickEvent: AnalyticsEvent? = null
    private var myLocationClickEvent: AnalyticsEvent? = null
    private var backClickEvent: AnalyticsEvent? = null
    private var productSelectionClickEvent: AnalyticsEvent? = null

    override fun setup() {
        // The same cast appears in every update method; a fragment with a different binding type
        // throws ClassCastException here.
        with(fragment.binding as RideCreationMapBinding) {
            menuButton.setOnClickListener { onMenuClick(it) }
            myLocationButton.setOnClickListener { onMyLocationClick(it) }
            backButton.setOnClickListener { onBackClick(it) }
            productSelectionButton.setOnClickListener { onProductSelectionClick(it) }
        }
    }

    private fun onMyLocationClick(v: View) {
        myLocationClickEvent?.let { logEvent(it) }
        viewModel.onMyLocationClicked(fragment.requireActivity())
    }

    private fun onProductSelectionClick(v: View) {
        productSelectionClickEvent?.let { logEvent(it) }
        viewModel.onProductSelectionClicked()
    }

    private fun onMenuClick(v: View) {
        menuClickEvent?.let { logEvent(it) }
        viewModel.onMenuClicked()
    }

    private fun onBackClick(v: View) {
        backClickEvent?.let { logEvent(it) }
        viewModel.onBackClicked()
    }

    override fun bind() {
        FlowObserver.observe(fragment, viewModel.isMenuButtonVisible) { updateMenuButtonVisibility(it) }
        FlowObserver.observe(fragment, viewModel.myLocationButtonState) { updateMyLocationButton(it) }
        FlowObserver.observe(fragment, viewModel.isMenuNotificationDotVisible) { updateMenuNotificationDot(it) }
        FlowObserver.observe(fragment, viewModel.isBackButtonVisible) { updateBackButtonVisibility(it) }
        FlowObserver.observeNotNull(fragment, viewModel.isProductSelectionButtonVisible) { updateProductSelectionVisibility(it) }
        // These four subscriptions keep the click-event fields current, and the click handlers
        // read whatever value was emitted last.
        FlowObserver.observe(fragment, viewModel.menuClickEvent) { updateMenuClickEvent(it) }
        FlowObserver.observe(fragment, viewModel.myLocationClickEvent) { updateMyLocationClickEvent(it) }
        FlowObserver.observe(fragment, viewModel.backClickEvent) { updateBackClickEvent(it) }
        FlowObserver.observe(fragment, viewModel.productSelectionClickEvent) { updateProductSelectionClickEvent(it) }
    }

    private fun updateMenuButtonVisibility(isVisible: Boolean) {
        (fragment.binding as RideCreationMapBinding).menuButton.setVisible(isVisible)
    }

    private fun updateMyLocationButton(state: VisibilityState) {
        val view = fragment.requireView()
        when {
            // Checked before the state branches, so when this is true the button is disabled and
            // hidden whatever the state; for example, Enabled still ends GONE.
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

            // Disabled leaves the button on screen but not clickable, while Gone both disables and
            // hides it.
            state == VisibilityState.Disabled -> {
                (fragment.binding as RideCreationMapBinding).myLocationButton.apply {
                    isEnabled = false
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

    /**
     * Uses show, unlike the other visibility updates, which call setVisible.
     */
    private fun updateBackButtonVisibility(isVisible: Boolean) {
        (fragment.binding as RideCreationMapBinding).backButton.show(isVisible)
    }

    private fun updateProductSelectionVisibility(isVisible: Boolean) {
        (fragment.binding as RideCreationMapBinding).productSelectionButton.setVisible(isVisible)
    }

    /**
     * The field is nullable, so the unwrapped value may be null, which turns logging off for menu
     * clicks until a new event arrives.
     */
    private fun updateMenuClickEvent(event: Optional<AnalyticsEvent>) {
        menuClickEvent = event.unwrap()
    }

    private fun updateMyLocationClickEvent(event: Optional<AnalyticsEvent>) {
        myLocationClickEvent = event.unwrap()
    }

    private fun updateBackClickEvent(event: Optional<AnalyticsEvent>) {
        backClickEvent = event.unwrap()
    }

    private fun updateProductSelectionClickEvent(event: Optional<AnalyticsEvent>) {
        productSelectionClickEvent = event.unwrap()
    }
}
