/*
 * Runs the offers step and also serves as the offers sheet's view model. Output is derived from
 * knot state: offersSteps picks out offers steps together with the product's zone, state turns
 * them into sheet states, and trackEvents turns them into analytics. Input flows the other way:
 * cancel and selectOffer push Change values into knot.change, and the event source in attach sends
 * one inquiry per new offers step, whose answer comes back as Change.Answered. The reducer applies
 * each change only while the current step is still an offers step.
 */
package app.booking

import app.analytics.events.AnalyticsEvent
import app.analytics.events.NoOffers
import app.analytics.events.OffersListed
import app.api.ApiResult
import app.api.IokiService
import app.api.logFailure
import app.api.messageOf
import app.rx.mapNotNull
import booking.model.BookingState
import booking.model.Offer
import booking.model.Step
import com.dormeria.R
import com.dormeria.lib.api.v1.models.ApiOfferedSolution
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import io.reactivex.rxjava3.core.Observable
import java.time.ZoneId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.rxSingle
import text.TextResource

/**
 * The offers step: on entering it the backend is asked for offers for the ride (its product,
 * places, time, passengers and options); the person picks one, which goes on to the booking review,
 * or cancels back to the options.
 */
internal class OffersFeature(
    private val knot: CompositeKnot<BookingState>,
    private val service: IokiService,
) : OffersSheetViewModel, EventHandler<BookingState> {

    /**
     * Answered carries the step it was asked for, so an answer that arrives after the step has
     * changed can be recognised and dropped.
     */
    private sealed class Change {
        data class Answered(val request: Step.GesturePan.Panned, val offer: Offer?, val message: TextResource?) : Change()
        data class Select(val solutionId: String) : Change()
        data object Cancel : Change()
    }

    /** Each offers step with the product's zone, which the offers' times are shown in. */
    private val offersSteps: Observable<Pair<Step.GesturePan.Panned, ZoneId?>> = knot.state
        .ofType(BookingState.Loaded::class.java)
        .mapNotNull { state -> (state.step as? Step.GesturePan.Panned)?.let { it to state.booking.product?.timeWindow?.timeZone } }

    /**
     * Precedence, from first to last: a message shows Empty with that message; offers not yet
     * answered show loading with cancel; an empty list shows "none"; otherwise the items are shown
     * in backend order. Example: a failed inquiry sets a message and leaves offers null, so the
     * sheet shows Empty with that message.
     */
    override val state: Flow<OffersState> = offersSteps
        .map { (step, zone) ->
            val offers = step.offers
            when {
                step.message != null -> OffersState.Empty(step.message)
                offers == null -> OffersState.Initial(TextResource.of(R.string.offers_loading), true)
                offers.solutions.isEmpty() -> OffersState.Empty(TextResource.of(R.string.offers_none))
                else -> OffersState.Ready(offers.solutions.mapIndexed { index, solution -> solution.toItem(index, zone) })
            }
        }
        .distinctUntilChanged()
        .asFlow()

    /**
     * Steps still loading are skipped, and distinctUntilChanged logs each answered step once even
     * though it is re-emitted on unrelated state changes. A failure, with null offers, also logs
     * NoOffers.
     */
    override val trackEvents: Observable<AnalyticsEvent> = offersSteps
        .map { it.first }
        .filter { it.offers != null || it.message != null }
        .distinctUntilChanged()
        .map { if (it.offers?.solutions.isNullOrEmpty()) NoOffers else OffersListed }

    override fun cancel() = knot.change.accept(Change.Cancel)

    override fun selectOffer(solutionId: String) = knot.change.accept(Change.Select(solutionId))

    override fun attach(knot: CompositeKnot<BookingState>) {
        knot.registerPrime<Change> {
            events {
                // Each entry to an offers step that has no answer yet asks the backend once
                source {
                    // Comparing only the step keeps map or station changes from asking again.
                    // switchMapSingle drops an inquiry still running when a new offers step
                    // arrives. An answered step, including a failed one since it carries a
                    // message, no longer passes the filter, so a failure is not retried.
                    knot.state.ofType(BookingState.Loaded::class.java)
                        .distinctUntilChanged { a, b -> a.step == b.step }
                        .filter { (it.step as? Step.GesturePan.Panned)?.let { step -> step.offers == null && step.message == null } == true }
                        .switchMapSingle { state -> inquire(state) }
                }
            }
            changes {
                reduce<Change> { change ->
                    val state = this as? BookingState.Loaded ?: return@reduce only
                    val step = state.step as? Step.GesturePan.Panned ?: return@reduce only
                    // Select moves on only when a solution's id, computed by solutionId, matches;
                    // otherwise the state is unchanged.
                    when (change) {
                        is Change.Answered -> if (change.request == step) {
                            state.copy(step = step.copy(offers = change.offer, message = change.message))
                        } else {
                            // The request no longer equals the current step, so this late answer
                            // is dropped.
                            state
                        }
                        is Change.Select -> step.offers?.takeIf { offer -> offer.solutions.indices.any { solutionId(offer.solutions[it], it) == change.solutionId } }
                            ?.let { state.copy(step = Step.GestureNone.Solution(change.solutionId, it, previous = step)) } ?: state
                        // Cancel returns to the step stored as previous; with none, nothing
                        // changes.
                        Change.Cancel -> step.previous?.let { state.copy(step = it) } ?: state
                    }.only
                }
            }
        }
    }

    /**
     * The cast holds only because the event source passes states already filtered to offers steps.
     */
    private fun inquire(state: BookingState.Loaded) = rxSingle {
        val step = state.step as Step.GesturePan.Panned
        // A booking that cannot form an inquiry request gets an empty offer list without a backend
        // call, so the sheet shows "none".
        val request = state.booking.toInquiryRequest()
            ?: return@rxSingle Change.Answered(step, Offer(emptyList()), null)
        // On success, the first backend error message is shown only when no solutions came back.
        when (val result = service.inquireRide(request)) {
            is ApiResult.Success -> Change.Answered(
                step,
                Offer(result.data.offeredSolutions),
                result.data.errors.firstOrNull()?.message?.takeIf { result.data.offeredSolutions.isEmpty() }?.let { TextResource.of(it) },
            )
            is ApiResult.Failure -> {
                logFailure(result) { "Ride inquiry failed" }
                // An API failure shows its own message; any other failure shows the generic
                // failure text. Offers stay null either way.
                Change.Answered(step, null, (result as? ApiResult.Failure.Api)?.let(::messageOf) ?: TextResource.of(R.string.offers_failed))
            }
        }
    }

    /**
     * Pickup and drop-off times are shown in the product's zone; a missing time gives empty text
     * inside the formatted string.
     */
    private fun ApiOfferedSolution.toItem(index: Int, zone: ZoneId?) = OffersState.OfferItem(
        solutionId = solutionId(this, index),
        pickup = TextResource.of(R.string.offers_pickup, pickup.time?.timeText(zone).orEmpty()),
        dropoff = TextResource.of(R.string.offers_dropoff, dropoff.time?.timeText(zone).orEmpty()),
        price = price.priceText(),
    )

    /**
     * Both toItem and the Select reducer use solutionId, so their ids always match. Example: the
     * second solution without an id is "solution-1".
     */
    companion object {
        /** An offered solution's id; one without an id is known by its place in the list. */
        fun solutionId(solution: ApiOfferedSolution, index: Int): String = solution.id ?: "solution-$index"
    }
}
