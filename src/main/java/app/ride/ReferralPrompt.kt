package app.ride

/** Whether to invite the user to refer friends; [reason] is the number of passengers now. */
interface ReferralPrompt {
    suspend fun shouldShowReferralPrompt(reason: Int): Boolean
}
