/*
 * Runs the main activity's navigation through a NavHostFragment found by tag. onCreate adds the
 * host once, the navigator pushes, pops and shows fragments on it, and fragmentFactory maps
 * destinations to fragments. Every call looks the host up afresh, so until its transaction
 * commits, calls do nothing or return null.
 */
package delegate

import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.actions.PromoCodeAction
import app.calrivik.CalriVikFragment
import app.component.CancelRideFragment
import app.navigation.NavHostFragment
import app.payment.credits.BuyCreditsFragment
import app.rides.RideTarget
import billing.BookingsFragment
import com.dormeria.R
import com.dormeria.lib.navigator.destination.Destination
import com.dormeria.lib.navigator.destination.FragmentFactory
import com.dormeria.lib.navigator.destination.SeriesBookings
import app.animation.AnimationState
import app.location.Location
import app.search.Prefill
import com.dormeria.lib.navigator.destination.OpenEvent
import com.dormeria.lib.navigator.destination.OpenRideEvent
import com.dormeria.lib.navigator.destination.BookingConfirmation
import com.dormeria.ui.screens.main.MainActivity
import deeplink.DeeplinkComponent
import kotlinx.coroutines.launch
import navigation.Navigator
import settings.SettingsFragment
import ui.contact.ContactFragment
import targets.NavigationTargets
import usertickets.UserTicketsFragment

/**
 * The main activity's navigation: it puts the navigation host in place, starting at the home
 * destination, and moves through it.
 */
class ActivityDelegate(private val activity: MainActivity) {

    /**
     * Read by tag each time instead of held, so after the activity is recreated the fragment
     * manager's restored host is found.
     */
    private val host: NavHostFragment?
        get() = activity.supportFragmentManager.findFragmentByTag(HOST_TAG) as NavHostFragment?

    private val navigator = object : Navigator {
        // Every other destination reaches the host unchanged; with no host the call is dropped.
        override fun navigate(destination: Destination) {
            // There is no booking confirmation screen: a booked ride opens in its status as the current ride
            host?.addDestination(if (destination is BookingConfirmation) OpenRideEvent(destination.rideId, false) else destination)
        }

        /** At the first screen, going up leaves the app. */
        override fun navigateUp() {
            val stack = host?.childFragmentManager ?: return
            if (stack.backStackEntryCount > 1) stack.popBackStack() else activity.finish()
        }

        override fun popToRoot() {
            val stack = host?.childFragmentManager ?: return
            if (stack.backStackEntryCount > 1) {
                // Popping the second entry inclusively removes it and everything above it, leaving
                // only the first. For example, four entries become one; with one entry or none,
                // nothing happens.
                stack.popBackStack(stack.getBackStackEntryAt(1).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }

        override fun show(fragment: Fragment) {
            val host = host ?: return
            // A DialogFragment is shown as a dialog on the host's child manager without a tag; any
            // other fragment goes to the host's addFragment.
            if (fragment is DialogFragment) fragment.show(host.childFragmentManager, null) else host.addFragment(fragment)
        }
    }

    /**
     * Maps each destination to its screen's fragment; a destination not listed here opens an
     * empty screen.
     */
    private val fragmentFactory = FragmentFactory { destination ->
        when (destination) {
            // Home opens the map fragment with all four arguments null. SeriesBookings, next,
            // passes both places as point locations and expects them as Prefill.Value; the casts
            // throw ClassCastException for any other Prefill.
            Destination.Home -> app.map.newInstance(null, null, null, null)
            // A rebooking: the map with both places of the earlier ride
            is SeriesBookings -> app.map.newInstance(
                null,
                null,
                AnimationState.AnimationSuccess(Location.PointLocation((destination.startAddress as Prefill.Value).value)),
                AnimationState.AnimationSuccess(Location.PointLocation((destination.destinationAddress as Prefill.Value).value)),
            )
            Destination.Settings -> SettingsFragment()
            is Destination.Support -> ContactFragment()
            is Destination.Payments.Overview -> BuyCreditsFragment()
            // startWithFailedPayment is set to false on the new instance. The ride and cancel
            // destinations pass their ride id on.
            Destination.Rides -> BookingsFragment().apply { startWithFailedPayment = false }
            is OpenRideEvent -> app.component.newInstance(destination.rideId, destination.fromBookingList)
            is Destination.CancelRideRequest -> CancelRideFragment.newInstance(destination.rideId)
            // My rides' option of a ride that can still be cancelled; there is no call that cancels a series
            is OpenEvent -> if (destination.target.kind == RideTarget.Kind.RIDE) CancelRideFragment.newInstance(destination.target.id) else Fragment()
            // The inner when has no else, so it relies on NavigationTargets having only these two
            // kinds. A new kind stops it compiling until it is listed.
            Destination.Products -> UserTicketsFragment()
            is Destination.TicketShopRequest -> CalriVikFragment.newInstance(destination.ride.rideId)
            is Destination.NavigateRequest -> when (val target = destination.target) {
                is NavigationTargets.CalriVikTarget -> CalriVikFragment.newInstance(target.rideId)
                is NavigationTargets.TicketTarget -> UserTicketsFragment.newInstance(target.ticketId)
            }
            else -> Fragment()
        }
    }

    /** Before the content view is set: the host's transaction runs once the view exists. */
    fun onCreate() {
        // Skipped when the manager already holds a host, as after recreation. The restored host
        // and back stack then stay, and the launch intent is not handled again.
        if (host == null) {
            // runOnCommit checks the launch intent only once the host is in place, because
            // navigating needs the host.
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.navHostContainer, NavHostFragment.create(Destination.Home), HOST_TAG)
                .runOnCommit { onNewIntent(activity.intent) }
                .commit()
        }
    }

    /** A promo link that opens the app leads to the promo codes. */
    fun onNewIntent(intent: Intent) {
        // Runs on the activity's lifecycle scope, so the check is cancelled if the activity is
        // destroyed first. Any result other than PromoCodeAction is ignored.
        activity.lifecycleScope.launch {
            if (DeeplinkComponent.instance.promoCodeHandler().handleIntent(intent) is PromoCodeAction) {
                navigator.navigate(Destination.Promo)
            }
        }
    }

    fun onStart() = Unit

    fun onStop() = Unit

    fun navigator(): Navigator = navigator

    fun fragmentFactory(): FragmentFactory = fragmentFactory

    fun currentFragment(): Fragment? = host?.currentFragment

    /**
     * Captures the host found at call time and forwards to its back handling; returns null while
     * there is no host.
     */
    fun backPressHandler(): BackPressHandler? = host?.let { host -> BackPressHandler { host.onBackPressed() } }

    private companion object {
        const val HOST_TAG = "navigation-host"
    }
}
