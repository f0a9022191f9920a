/*
 * Stores the tracking-consent decision under one preferences key and exposes it as an Observable
 * of Optional that is empty until the key exists.
 */
package id

import android.content.SharedPreferences
import io.reactivex.rxjava3.core.Observable
import java.util.Optional

/**
 * The user's profile decisions, kept in the app's preferences; empty until the user has decided.
 */
class UserProfileRepository(private val preferences: SharedPreferences) {

    /** The observers' listeners, held here while observed: SharedPreferences holds them weakly. */
    private val listeners = mutableSetOf<SharedPreferences.OnSharedPreferenceChangeListener>()

    /** The profile now, then after each change. */
    fun observeProfile(): Observable<Optional<UserProfile>> = Observable.create { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == CONSENT) emitter.onNext(profile())
        }
        listeners += listener
        // Registered before the first onNext, so a write in between still reaches this subscriber.
        preferences.registerOnSharedPreferenceChangeListener(listener)
        // Each subscriber has its own listener, removed when it disposes.
        emitter.setCancellable { listeners -= listener; preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        emitter.onNext(profile())
    }

    /** Stores the user's decision; observers get it at once. */
    fun updateProfile(profile: UserProfile) {
        // apply updates memory at once and notifies listeners on the main thread; the disk write
        // happens later.
        preferences.edit().putBoolean(CONSENT, profile.hasTrackingConsent).apply()
    }

    private fun profile(): Optional<UserProfile> =
        if (preferences.contains(CONSENT)) Optional.of(UserProfile(preferences.getBoolean(CONSENT, false))) else Optional.empty()

    companion object {
        const val CONSENT = "tracking_consent"
    }
}
