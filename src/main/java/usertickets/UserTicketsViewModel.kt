/*
 * Keeps the raw voucher responses in memory and turns them into the screen's state: Loading while
 * a request runs, then Loaded with two sorted lists, the renew flag and an optional open voucher.
 * Taps arrive through onClick and onEvent. Effects outside the screen leave once each through the
 * commands channel, and backend failures leave as texts through the errors channel.
 */
package usertickets

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiResult
import app.api.IokiService
import paymentactions.FormatMoneyAction
import app.ticketing2.userMessage
import app.time.TimeFormatter
import app.time.TimeProvider
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiRenewTicketingVoucherRequest
import com.dormeria.lib.api.v1.models.ApiTicketingVoucherResponse
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import payment.FareRequest
import text.TextResource
import ticketing3.UserTicketingVoucher
import ticketing3.UserTicketingVoucher.TicketState
import tickets.SelectedVoucher
import tickets.UserTicketsState

/**
 * My tickets: loads the user's vouchers from the backend and splits them into active ones (valid
 * now, not cancelled) and expired ones; opens a voucher's details, renews the renewable ones.
 * [ticketId]'s details open once the vouchers have loaded.
 */
class UserTicketsViewModel(
    private val service: IokiService,
    private val formatMoneyAction: FormatMoneyAction,
    private val timeFormatter: TimeFormatter,
    private val timeProvider: TimeProvider,
    ticketId: String?,
) : ViewModel() {

    private val mutableState = MutableStateFlow<UserTicketsState>(UserTicketsState.Loading)
    val state: StateFlow<UserTicketsState> = mutableState

    /**
     * Unlimited, so send never suspends and trySend never fails for lack of room; receiveAsFlow
     * hands each value to a single collector once.
     */
    private val errorChannel = Channel<TextResource>(Channel.UNLIMITED)
    val errors: Flow<TextResource> = errorChannel.receiveAsFlow()

    private val commandChannel = Channel<Command>(Channel.UNLIMITED)

    /** What the screen is to do outside itself, each once. */
    val commands: Flow<Command> = commandChannel.receiveAsFlow()

    /**
     * The last successful load, kept raw so renewAll can read each voucher's payment method id and
     * ticketUrl can find links by id.
     */
    private var vouchers: List<ApiTicketingVoucherResponse> = emptyList()

    init {
        // Runs once per view model, so a recreated fragment that reuses it triggers no reload and
        // does not reopen the details.
        load(open = ticketId)
    }

    /** Loads the vouchers again, for instance after a ticket was bought, then opens [open]'s details. */
    fun load(open: String? = null) {
        mutableState.value = UserTicketsState.Loading
        viewModelScope.launch {
            // On failure the previous vouchers stay, so the list from the last successful load is
            // published again, which is empty if nothing has loaded yet.
            when (val result = service.getTicketingVouchers()) {
                is ApiResult.Success -> vouchers = result.data
                is ApiResult.Failure -> errorChannel.send(result.userMessage("Loading the ticketing vouchers"))
            }
            // Publishing first makes the state Loaded, which openDetails requires; it also closes
            // any details that were open before the reload.
            publish(selected = null)
            open?.let(::openDetails)
        }
    }

    fun onClick(action: UserTicketsAction) {
        when (action) {
            UserTicketsAction.TopBarActionClicked -> commandChannel.trySend(Command.OpenShop)
            UserTicketsAction.CloseClicked -> commandChannel.trySend(Command.Close)
            is UserTicketsAction.VoucherClicked -> openDetails(action.voucher.id)
            is UserTicketsAction.DownloadClicked -> ticketUrl(action.voucherId)?.let { commandChannel.trySend(Command.OpenLink(it)) }
            is UserTicketsAction.ShareClicked -> ticketUrl(action.voucherId)?.let { commandChannel.trySend(Command.ShareLink(it)) }
            // Ignored while Loading, because no selection exists then.
            UserTicketsAction.VoucherDetailsDismissed -> (mutableState.value as? UserTicketsState.Loaded)?.let {
                mutableState.value = it.copy(selectedVoucher = null)
            }
        }
    }

    fun onEvent(event: UserTicketsEvent) {
        when (event) {
            UserTicketsEvent.RenewAllClicked -> renewAll()
        }
    }

    /** The details come fresh from the backend; a failure closes them again. */
    private fun openDetails(id: String) {
        // Does nothing while Loading. The selection is set at once with no details, so the sheet
        // can open before the backend answers.
        val loaded = mutableState.value as? UserTicketsState.Loaded ?: return
        mutableState.value = loaded.copy(selectedVoucher = SelectedVoucher(id, null))
        viewModelScope.launch {
            val details = when (val result = service.getVoucher(id)) {
                is ApiResult.Success -> result.data.toVoucher()
                is ApiResult.Failure -> null.also { errorChannel.send(result.userMessage("Loading voucher $id")) }
            }
            // The answer is dropped if a reload started, or if the person dismissed this voucher
            // or picked another in the meantime, so a late reply cannot reopen or replace a sheet.
            val current = mutableState.value as? UserTicketsState.Loaded ?: return@launch
            if (current.selectedVoucher?.id == id) {
                mutableState.value = current.copy(selectedVoucher = details?.let { SelectedVoucher(id, it) })
            }
        }
    }

    private fun renewAll() {
        // Taken from the list as it stood before Loading. The renewals run one after another, each
        // failure is reported and the remaining vouchers are still tried, and the list is reloaded
        // at the end whatever the outcomes.
        val renewable = vouchers.filter { it.renewable }
        mutableState.value = UserTicketsState.Loading
        viewModelScope.launch {
            renewable.forEach { voucher ->
                val result = service.renewTicketingVoucher(voucher.id, ApiRenewTicketingVoucherRequest(voucher.paymentMethodId))
                if (result is ApiResult.Failure) errorChannel.send(result.userMessage("Renewing voucher ${voucher.id}"))
            }
            load()
        }
    }

    private fun publish(selected: SelectedVoucher?) {
        val now = timeProvider.currentInstant()
        // Example with now at noon: a voucher valid until tomorrow and not cancelled is active;
        // one valid until tomorrow but cancelled is expired, and so is one valid only until this
        // morning.
        val (active, expired) = vouchers.partition { it.validUntil.isAfter(now) && it.ticketState != ApiTicketingVoucherResponse.TicketState.CANCELLED }
        // Active vouchers are ordered soonest-ending first and expired ones most recently ended
        // first; the renew flag looks at every voucher, active or expired.
        mutableState.value = UserTicketsState.Loaded(
            activeVouchers = active.sortedBy { it.validUntil }.map { it.toVoucher() },
            expiredVouchers = expired.sortedByDescending { it.validUntil }.map { it.toVoucher() },
            isRenewable = vouchers.any { it.renewable },
            selectedVoucher = selected,
        )
    }

    private fun ticketUrl(voucherId: String): String? = vouchers.firstOrNull { it.id == voucherId }?.ticketUrl

    /**
     * The ticket state is mapped by enum constant name, so both enums need matching names or
     * valueOf throws. The validity date is formatted in the system zone.
     */
    private fun ApiTicketingVoucherResponse.toVoucher() = UserTicketingVoucher(
        id = id,
        name = name,
        description = description,
        priceText = formatMoneyAction.format(FareRequest(price.amount, price.currency), false),
        ticketUrl = ticketUrl,
        validityDate = TextResource.of(
            R.string.user_tickets_valid_until,
            timeFormatter.format(validUntil, timeProvider.systemZone(), TimeFormatter.TimeFormat.DATE_TIME).toString(),
        ),
        validityInfo = validityInfo,
        renewable = renewable,
        state = TicketState.valueOf(ticketState.name),
    )

    /**
     * One-shot instructions the fragment carries out with its Android context.
     */
    sealed interface Command {
        data object OpenShop : Command

        data object Close : Command

        data class OpenLink(val url: String) : Command

        data class ShareLink(val url: String) : Command
    }
}
