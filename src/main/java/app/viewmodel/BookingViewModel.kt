package app.viewmodel

import android.net.Uri
import androidx.fragment.app.Fragment
import app.booking.BookingItem
import app.booking.BookingRequest
import app.payment.PaymentMethod
import app.station.Station
import bookingmodels.BookingHeader
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import text.TextResource
import timeouts.RideTimeout

/** The review sheet's view model: the chosen offer, Book with a payment method, and its progress. */
interface BookingViewModel {
    /** The ride to book, or the progress of booking it. */
    val bookingItem: Observable<BookingItem>

    /** The header: the ride's product, price and times. */
    val header: Observable<BookingHeader>

    /** The ride's stops: pickup and drop-off. */
    val stations: Observable<List<Station>>

    /** The payment box's price. */
    val titleText: Observable<TextResource>

    /** The payment box's text under the price. */
    val subtitleText: Observable<TextResource>

    /** Whether Book can be tapped. */
    val isEnabled: Observable<Boolean>

    /** Whether the offer is booked here (a ride in the provider's vehicles); empty while unknown. */
    val isBookable: Observable<Optional<Boolean>>

    /** The public-transport link of an offer that is not booked here. */
    val publicTransportUri: Observable<Optional<Uri>>

    /** The time-outs of the ride's payment. */
    val timeouts: Observable<RideTimeout>

    /** One for each booked ride. */
    val bookingRequests: Observable<BookingRequest>

    /** The number of stops, announced when the sheet shows them. */
    val accessibilityMessages: Observable<Int>

    /** Moves the map to the stop. */
    fun selectStation(stationId: String)

    /** Creates the ride at the backend and books it with [paymentMethod]. */
    fun book(fragment: Fragment, paymentMethod: PaymentMethod?)

    /** Stops a booking in progress. */
    fun cancel()
}
