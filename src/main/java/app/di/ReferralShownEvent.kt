package app.di

/** The referral prompt is to be shown. */
internal data object ReferralShownEvent
