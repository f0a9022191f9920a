/*
 * Writes true under the key that HasShownReferralPromptAction reads, saving through apply; nothing
 * here sets it back.
 */
package referral

import android.content.SharedPreferences

/** Notes that the referral prompt was shown, so it does not show again. */
class SetReferralPromptShownAction(private val preferences: SharedPreferences) {
    operator fun invoke() {
        preferences.edit().putBoolean(HasShownReferralPromptAction.REFERRAL_PROMPT_SHOWN, true).apply()
    }
}
