/*
 * Hosts the My tickets Compose screen and feeds it UserTicketsViewModel's state, errors and
 * callbacks. It also carries out the view model's one-off commands on Android: opening the shop,
 * navigating up, and opening or sharing a ticket link. A ticket id given to newInstance reaches
 * the view model through the factory, which opens that voucher's details after the first load.
 */
package usertickets

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.calrivik.CalriVikFragment
import app.lifecycle.FlowObserver
import app.navigation.BookingModels
import links.openLink
import navigation.NavigatorProvider
import savedstate.SavedStateDelegate
import screen.composeScreen

/**
 * Hosts My tickets, the drawer's Products. Its top bar action opens the ticket shop on top; a
 * ticket bought there comes back as the shop's result and the list is loaded again.
 */
class UserTicketsFragment : Fragment() {

    /**
     * Read only when the view model is first created, because the viewModels factory lambda runs
     * only if no view model exists yet; a view model kept across recreation ignores later values.
     */
    internal var ticketIdArg: String? by SavedStateDelegate()

    private val viewModel: UserTicketsViewModel by viewModels { UserTicketsViewModelFactory(ticketIdArg) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so a result the shop sets while it covers this fragment is
        // delivered once this fragment starts again; a result without a ticket id causes no
        // reload.
        setFragmentResultListener("ticket-shop-result-bundle") { _, bundle ->
            if (bundle.getString("ticket-shop-ticketid") != null) viewModel.load()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        composeScreen(
            state = { viewModel.state.collectAsStateWithLifecycle() },
            componentContent = { state, snackbarHostState ->
                UserTicketsContent(state.value, snackbarHostState, viewModel.errors, viewModel::onClick, viewModel::onEvent)
            },
            topAppBar = {},
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Commands wait in an unlimited channel, so any sent before observation starts here are
        // still delivered, each once.
        FlowObserver.observe(this, viewModel.commands, ::onCommand)
    }

    private fun onCommand(command: UserTicketsViewModel.Command) {
        when (command) {
            // The parent fragment must implement BookingModels, or this cast throws.
            UserTicketsViewModel.Command.OpenShop ->
                (requireParentFragment() as BookingModels).addFragment(CalriVikFragment.newInstance(rideId = null))
            UserTicketsViewModel.Command.Close -> NavigatorProvider[this].navigateUp()
            is UserTicketsViewModel.Command.OpenLink -> requireContext().openLink(command.url)
            is UserTicketsViewModel.Command.ShareLink -> startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, command.url), null)
            )
        }
    }

    companion object {
        /** My tickets with [ticketId]'s details open. */
        fun newInstance(ticketId: String?): UserTicketsFragment = UserTicketsFragment().apply { ticketIdArg = ticketId }
    }
}
