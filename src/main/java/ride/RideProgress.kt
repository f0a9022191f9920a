/*
 * RideData.progress only ever yields Counting, with 0, 1 or 2.
 */
package ride

/** How far along its stops a ride is: Counting holds the stops still ahead. */
sealed interface RideProgress {
    data class Counting(val count: Int) : RideProgress

    data object Unknown : RideProgress
}
