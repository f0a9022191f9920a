/*
 * Hosts the credit purchase in a Compose view. The fragment builds its view model from
 * process-wide providers. The content gets the view state as Compose state, the one-off message
 * and error flows, and two callbacks that send user actions and credit changes back to the view
 * model.
 */
package app.payment.credits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.api2.ApiServiceProvider
import app.bootstrap.BootstrapProvider
import com.dormeria.R
import theme.AppTheme

/**
 * The drawer's Payments: hosts the buy-credits screen under a title bar, with its snackbars.
 */
class BuyCreditsFragment : Fragment() {

    /**
     * viewModels keeps one view model per fragment across configuration changes; the factory runs
     * only when none exists yet.
     */
    private val viewModel: BuyCreditsViewModel by viewModels {
        viewModelFactory {
            // The service and the repository come from the providers' instances at that first
            // creation.
            initializer { BuyCreditsViewModel(ApiServiceProvider.instance.service, BootstrapProvider.instance.repository) }
        }
    }

    /**
     * The view is built in code, so no layout resource is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // remember keeps one SnackbarHostState across recompositions; the scaffold
                    // displays its snackbars and the content posts to it.
                    val snackbarHostState = remember { SnackbarHostState() }
                    Scaffold(
                        scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
                        topBar = { TopAppBar(title = { Text(stringResource(R.string.credits_title)) }) },
                    ) { padding ->
                        Box(Modifier.padding(padding)) {
                            // collectAsState recomposes on each new view state, starting from the
                            // flow's current value.
                            BuyCreditsContent(
                                viewState = viewModel.viewState.collectAsState().value,
                                snackbarHostState = snackbarHostState,
                                messages = viewModel.messages,
                                errors = viewModel.errors,
                                onViewClicked = viewModel::onAction,
                                onCreditsChanged = viewModel::onCreditsChanged,
                            )
                        }
                    }
                }
            }
        }
}
