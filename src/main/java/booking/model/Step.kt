/*
 * Chains the booking steps through previous: each step stores the one before it, nextStep returns
 * that link, and a null previous ends the booking. The sealed hierarchy makes a when over Step
 * handle every sheet. GesturePan and GestureNone group their own variants.
 */
package booking.model

import app.animation.AnimationState
import app.location.Location
import app.trip.BookingTime
import java.time.LocalDate
import text.TextResource

/**
 * The steps of booking a ride, each with its own bottom sheet: the product (GestureStart), now or
 * later (GestureEnd), the prebooking time (GestureFling), origin (DepartureStep) and destination
 * (ArrivalStep), then options (GestureZoom), offers (GesturePan) and the booking review
 * (GestureNone). Each step keeps the one a back press returns to.
 */
sealed class Step {
    /**
     * previous is part of each data class's equals and hashCode, so two steps with equal fields
     * but a different history are unequal.
     */
    abstract val previous: Step?

    data class GestureStart(override val product: Product?, override val previous: Step? = null) : Step(), ProductStep

    /**
     * Carries no data but the way back.
     */
    data class GestureEnd(override val previous: Step? = null) : Step()

    /**
     * selection is AnimationActive while it holds the window's default time, AnimationSuccess once
     * a time was picked; seriesDates is null while the ride is not a series.
     */
    data class GestureFling(
        val timeWindow: SeriesBookings,
        val selection: AnimationState<BookingTime>,
        val seriesDates: List<LocalDate>? = null,
        val isConfirmed: Boolean = false,
        override val previous: Step? = null,
    ) : Step()

    /**
     * locationResult is AnimationSuccess while the place under the pin may still change and
     * AnimationActive once it is confirmed; animationState is AnimationActive while the map moves.
     */
    data class DepartureStep(
        val locationResult: AnimationState<Location>,
        val area: BookingArea?,
        val animationState: AnimationState<Unit> = AnimationState.AnimationSuccess(Unit),
        override val previous: Step? = null,
    ) : Step()

    /**
     * Has the same fields and meaning as DepartureStep; a separate class lets code such as
     * needsAreaCheck and the location readers tell origin from destination.
     */
    data class ArrivalStep(
        val locationResult: AnimationState<Location>,
        val area: BookingArea?,
        val animationState: AnimationState<Unit> = AnimationState.AnimationSuccess(Unit),
        override val previous: Step? = null,
    ) : Step()

    /** The options step; isPending while the note for the driver is edited. */
    data class GestureZoom(val isDone: Boolean, val isPending: Boolean, override val previous: Step? = null) : Step()

    /**
     * Moving holds a product and no offers; Panned holds the offers or a failure message. Both are
     * for a route and a time.
     */
    sealed class GesturePan : Step() {
        data class Moving(
            val pointerId: String?,
            val origin: Location?,
            val destination: Location?,
            val time: BookingTime?,
            val product: Product,
            override val previous: Step? = null,
        ) : GesturePan()

        /**
         * The offers step for the route (origin to destination) at time: offers is null while the
         * ride inquiry runs, message says why it failed.
         */
        data class Panned(
            val pointerId: String?,
            val origin: Location?,
            val destination: Location?,
            val time: BookingTime?,
            override val previous: Step? = null,
            val offers: Offer? = null,
            val message: TextResource? = null,
        ) : GesturePan()
    }

    /**
     * The review sheet's variants: no selection, a product with its route and fare, or an offer
     * with the id of the selected solution.
     */
    sealed class GestureNone : Step() {
        data class Unselected(override val previous: Step? = null) : GestureNone()

        /**
         * withSelection turns this into GesturePan.Moving with this step as previous, so a back
         * press returns here.
         */
        data class Selected(val product: Product, val route: Route, val fare: Fare?, override val previous: Step? = null) : GestureNone()

        /**
         * solutionFor looks up selectedSolution in offer.solutions; a null or unmatched id yields
         * no solution.
         */
        data class Solution(val selectedSolution: String?, val offer: Offer, override val previous: Step? = null) : GestureNone()
    }
}
