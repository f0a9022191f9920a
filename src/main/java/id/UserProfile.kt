package id

/**
 * What the user decided about their profile; isPremium is the consent to analytics tracking.
 */
data class UserProfile(val isPremium: Boolean)
