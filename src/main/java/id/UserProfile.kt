package id

/**
 * What the user decided about their profile: whether they consent to analytics tracking.
 */
data class UserProfile(val hasTrackingConsent: Boolean)
