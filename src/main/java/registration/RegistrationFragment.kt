/*
 * Hosts the Compose sign-up screen in a frameless, non-cancelable dialog stretched over the whole
 * window. The view model drives everything: its state, message and error flows go to
 * RegistrationContent together with the scaffold's snackbar host, and every user event goes back
 * through onChangeEvent. When the view model reports finished, the activity is replaced by a new
 * MainActivity task.
 */
package registration

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dormeria.R
import com.dormeria.ui.screens.main.MainActivity
import lifecycleext.observeEvents
import settings.SettingsComponent
import app.core.CoreComponent
import theme.AppTheme

/**
 * Sign-up over the whole main screen while no one is signed in; once signed in, the app starts
 * again as the signed-in user's.
 */
class RegistrationFragment : DialogFragment() {
    /**
     * Built by a factory from the component singletons and two URLs read from string resources;
     * viewModels keeps one instance across configuration changes.
     */
    private val viewModel: RegistrationViewModel by viewModels {
        viewModelFactory {
            initializer {
                val context = requireContext()
                RegistrationViewModel(
                    SettingsComponent.instance.service,
                    CoreComponent.instance.session(),
                    SettingsComponent.instance.userProfileRepository(),
                    context.getString(R.string.terms_of_service_url),
                    context.getString(R.string.privacy_policy_url),
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dormeria)
        // Back presses and outside taps cannot dismiss the sign-up dialog.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                AppTheme {
                    val snackbarHostState = remember { SnackbarHostState() }
                    Scaffold(scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState)) {
                        val state by viewModel.state().collectAsState()
                        RegistrationContent(state, snackbarHostState, viewModel.messages(), viewModel.errors(), viewModel::onChangeEvent)
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // finished replays its last event, so a view created after the emission, as after
        // recreation, still restarts the app.
        observeEvents(viewLifecycleOwner, viewModel.finished()) {
            val activity = requireActivity()
            // NEW_TASK combined with CLEAR_TASK drops every activity in the task, so MainActivity
            // starts afresh.
            activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity.finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog's window exists, so the frameless dialog fills the
        // screen in both directions.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        const val TAG = "registration"
    }
}
