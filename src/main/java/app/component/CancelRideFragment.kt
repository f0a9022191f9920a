/*
 * Builds the screen in Compose inside the fragment's view. Each reason row launches the cancel
 * call in a scope that belongs to the composition. The reason is sent as the displayed text of its
 * array entry. The ride id comes from the fragment argument that newInstance() sets.
 */
package app.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.api.ApiResult
import app.api2.ApiServiceProvider
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiCancellationRequest
import compose.composeContent
import fragments.FragmentArgument
import kotlinx.coroutines.launch
import navigation.NavigatorProvider
import theme.AppTheme

/**
 * Cancelling a ride: the user picks a reason, the backend cancels the ride with it, and the screen
 * goes back to where it was opened (the ride, or My rides). A failed cancel shows the backend's
 * message, or a general one, as a snackbar (a refusal the app's error handlers took is shown by
 * the app), and the user may pick again.
 */
class CancelRideFragment : Fragment() {
    /**
     * Set only by newInstance() and read when a reason is tapped.
     */
    private var rideIdArg: String by FragmentArgument()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = composeContent {
        // Remembered, so the snackbar host keeps its queue across recompositions.
        val snackbars = remember { SnackbarHostState() }
        // Coroutines launched in this scope are cancelled when the composable leaves the
        // composition, so a pending cancel call does not outlive the screen's content.
        val scope = rememberCoroutineScope()
        // Resolved up front because stringResource is a composable call and cannot run inside the
        // click's coroutine.
        val failed = stringResource(R.string.cancel_ride_failed)
        AppTheme {
            Scaffold(modifier = Modifier.systemBarsPadding(), snackbarHost = { SnackbarHost(snackbars) }) { padding ->
                Column(Modifier.padding(padding).fillMaxSize()) {
                    Text(stringResource(R.string.cancel_ride_title), style = MaterialTheme.typography.h6, modifier = Modifier.padding(16.dp))
                    // Each array entry becomes one row, and its text is both shown and sent as the
                    // reason.
                    stringArrayResource(R.array.cancellation_reasons).forEach { reason ->
                        Text(
                            reason,
                            modifier = Modifier.fillMaxWidth().clickable {
                                // Every tap starts its own call, and the result is matched when
                                // the call returns.
                                scope.launch {
                                    // When branches are tried top to bottom, so the Intercepted
                                    // case is handled before the general Failure branch can take
                                    // it. For other failures, the first API error's message is
                                    // shown. A failure that is not an API failure, or one with no
                                    // errors or a null message, falls back to the general text.
                                    // For example, errors whose first message is "X" show "X".
                                    when (val result = ApiServiceProvider.instance.service.cancelRide(rideIdArg, ApiCancellationRequest(reason))) {
                                        is ApiResult.Success -> NavigatorProvider[this@CancelRideFragment].navigateUp()
                                        // The app already showed the backend's message for this one.
                                        is ApiResult.Failure.Api.Intercepted -> Unit
                                        is ApiResult.Failure -> snackbars.showSnackbar((result as? ApiResult.Failure.Api)?.apiErrors?.firstOrNull()?.message ?: failed)
                                    }
                                }
                            }.padding(16.dp),
                        )
                        // A divider follows every row, the last one included.
                        Divider()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The ride id is stored before the fragment is shown.
         */
        fun newInstance(rideId: String): CancelRideFragment = CancelRideFragment().apply { rideIdArg = rideId }
    }
}
