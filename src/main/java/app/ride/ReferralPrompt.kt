/*
 * A suspending yes-or-no check, so it must be called from a coroutine.
 */
package app.ride

/** Whether to invite the user to refer friends; [passengerCount] is the number of passengers now. */
interface ReferralPrompt {
    suspend fun shouldShowReferralPrompt(passengerCount: Int): Boolean
}
