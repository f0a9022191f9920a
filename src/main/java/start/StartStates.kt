/*
 * Called with each state; Loading and SignedIn show nothing here.
 */
package start

import com.google.android.material.snackbar.Snackbar
import com.dormeria.ui.screens.main.MainActivity
import registration.RegistrationFragment

/**
 * Shows what the start needs the user to see: sign-up when no one is signed in, a failed start as
 * a message at the bottom.
 */
fun handleStartState(activity: MainActivity, state: StartState) {
    // The tag check stops a repeated SignedOut from opening a second registration dialog.
    if (state is StartState.SignedOut && activity.supportFragmentManager.findFragmentByTag(RegistrationFragment.TAG) == null) {
        RegistrationFragment().show(activity.supportFragmentManager, RegistrationFragment.TAG)
    }
    if (state is StartState.Failed) {
        // Every Failed state shows its own snackbar, resolved against the activity.
        Snackbar.make(activity.snackbarAnchor, state.message.resolve(activity), Snackbar.LENGTH_LONG).show()
    }
}
