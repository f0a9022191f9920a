/*
 * Each concrete status implements interfaces from two trees at once. A when can therefore test
 * either the live phase (Ongoing, Ended) or the trip phase (Booked, Assigned, Completed) of the
 * same value.
 */
package ride

/**
 * Where a ride stands. The Ongoing and Ended values are what RideStatusFactory produces; the Trip
 * and Historical groups are the phases they belong to (booked, assigned to a vehicle, completed).
 */
sealed interface RideStatus {
    sealed interface Trip : RideStatus {
        /**
         * Queued and every Waiting value are Booked.
         */
        sealed interface Booked : Trip {
            /** A booking the backend flagged, e.g. whose pickup time has passed without a vehicle. */
            sealed interface Flagged : Booked {
                val isFlagged: Boolean
            }
        }

        /**
         * Pickup, Both, Dropoff and NoTimes are Assigned.
         */
        sealed interface Assigned : Trip

        /**
         * Besides Ticket, every Ended value is Completed too.
         */
        sealed interface Completed : Trip {
            /** Completed, and a ticket can be bought for the ride. */
            data object Ticket : Completed
        }
    }

    /** Over without a trip: cancelled. */
    sealed interface Historical : RideStatus

    /**
     * The only Historical status declared here.
     */
    data object Cancelled : Historical

    sealed interface Ongoing : RideStatus {
        /** Booked for later: the pickup is more than an hour away. */
        data object Queued : Ongoing, Trip.Booked

        /**
         * Searching is Active but neither Booked nor Assigned.
         */
        sealed interface Active : Ongoing {
            /** Requested; no vehicle yet. */
            data object Searching : Active

            /** A vehicle is on its way to the pickup. */
            data object Pickup : Active, Trip.Assigned

            /** Pickup and drop-off are both ahead, and the vehicle is at the pickup. */
            data object Both : Active, Trip.Assigned

            /** On board, on the way to the drop-off. */
            data object Dropoff : Active, Trip.Assigned

            /** Assigned, but the backend gave no times. */
            data object NoTimes : Active, Trip.Assigned
        }

        /**
         * Waiting is itself Booked, so Delayed is Booked through two paths and also Flagged.
         */
        sealed interface Waiting : Ongoing, Trip.Booked {
            /** Booked, no vehicle yet; isDelayed once the pickup time has passed. */
            data class Delayed(val isDelayed: Boolean) : Waiting, Trip.Booked.Flagged {
                /**
                 * Delayed(true) is flagged; Delayed(false) is not.
                 */
                override val isFlagged: Boolean get() = isDelayed
            }
        }
    }

    /** The ride reached its end; each value names how, for the ride-ended notification. */
    sealed interface Ended : RideStatus, Trip.Completed {
        /**
         * Of these values, RideStatusFactory only ever returns ReasonA, for a completed ride.
         */
        data object ArrivalPending : Ended
        data object Approaching : Ended
        data object ReasonA : Ended
        data object ReasonB : Ended
        data object ReasonD : Ended
        data object ReasonE : Ended
        data object ReasonF : Ended
        data object ReasonG : Ended
        data object ReasonH : Ended
        data object ReasonJ : Ended
        data object ReasonK : Ended
        data object ReasonL : Ended
    }
}
