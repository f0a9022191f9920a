/*
 * Reads one boolean preference that SetReferralPromptShownAction sets to true. A missing key reads
 * as false, so the prompt counts as not shown until that action runs.
 */
package referral

import android.content.SharedPreferences

/** Whether the referral prompt was shown on this device already (it shows once). */
class HasShownReferralPromptAction(private val preferences: SharedPreferences) {
    operator fun invoke(): Result = Result(preferences.getBoolean(REFERRAL_PROMPT_SHOWN, false))

    data class Result(val isShown: Boolean)

    companion object {
        /** The preference set by [SetReferralPromptShownAction]. */
        const val REFERRAL_PROMPT_SHOWN = "referral_prompt_shown"
    }
}
