package start

import com.google.android.material.snackbar.Snackbar
import com.dormeria.ui.screens.main.MainActivity

/**
 * Shows what the start needs the user to see: a failed start as a message at the bottom.
 */
fun handleStartState(activity: MainActivity, state: StartState) {
    if (state is StartState.Failed) {
        Snackbar.make(activity.snackbarAnchor, state.message.resolve(activity), Snackbar.LENGTH_LONG).show()
    }
}
