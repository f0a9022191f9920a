/*
 * Navigation helpers for the ride status screen: newInstance builds a RideStatusFragment carrying
 * the ride id and list flag, while openCalriVik and postCalriVik send a navigate request for
 * CalriVikTarget through the given Navigator.
 */
package app.component

import androidx.fragment.app.Fragment
import com.dormeria.lib.navigator.destination.Destination.NavigateRequest
import model.TicketShopRide
import navigation.Navigator
import targets.NavigationTargets

fun openCalriVik(navigator: Navigator, rideId: String, ride: TicketShopRide, preselectedTicketCode: String) {
  postCalriVik(navigator, rideId, ride, preselectedTicketCode)
}

fun newInstance(rideId: String, fromBookingList: Boolean): Fragment {
  return RideStatusFragment().apply {
    rideIdArg = rideId
    fromBookingListArg = fromBookingList
  }
}

private fun postCalriVik(navigator: Navigator, rideId: String, ride: TicketShopRide, preselectedTicketCode: String) {
  navigator.navigate(NavigateRequest(NavigationTargets.CalriVikTarget(rideId, ride, preselectedTicketCode)))
}
