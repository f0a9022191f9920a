package ride

/** One leg of a ride, with the passengers who travel it. */
data class RideLeg(val passengers: List<Passenger>) {
    /** A passenger on the leg; [settled] once the passenger's part of the leg is paid. */
    data class Passenger(val settled: Boolean)
}
