/*
 * Turns the view model's Rx queues into Flows for the screen. It passes the screen's answers back
 * as reminder types or a back call.
 */
package ride.creation.viewmodel

import app.events.EventQueue
import app.notes.CancellationNote
import com.dormeria.lib.navigator.destination.Destination
import events.ConsumableEvent
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import ride.creation.DialogModel
import ride.creation.ReminderType
import text.TextResource

/**
 * What the map screen is asked to do: snackbar messages, dialogs, screens to open, leaving the
 * screen and cancellation notes; and the person's answers to reminder dialogs and back presses.
 */
class RideCreationActions internal constructor(
    messageQueue: Observable<TextResource>,
    dialogQueue: Observable<DialogModel>,
    eventQueue: Observable<Destination>,
    noteQueue: Observable<CancellationNote>,
    backQueue: Observable<Unit>,
    private val reminderQueue: EventQueue<ReminderType>,
    private val onBackPressed: () -> Unit,
) {
    /**
     * Messages, dialogs and destinations are each wrapped in a ConsumableEvent. asFlow subscribes
     * to the Observable anew for every collector.
     */
    val messages: Flow<ConsumableEvent<TextResource>> = messageQueue.asFlow().map(::ConsumableEvent)
    val dialogs: Flow<ConsumableEvent<DialogModel>> = dialogQueue.asFlow().map(::ConsumableEvent)
    val events: Flow<ConsumableEvent<Destination>> = eventQueue.asFlow().map(::ConsumableEvent)
    /**
     * Back events and cancellation notes arrive bare, with no ConsumableEvent wrapper.
     */
    val backEvents: Flow<Unit> = backQueue.asFlow()
    val cancellationNotes: Flow<CancellationNote> = noteQueue.asFlow()

    /**
     * All four reminder calls feed one queue, each with its own ReminderType.
     */
    fun acceptTicketReminder() = reminderQueue.accept(ReminderType.ACCEPT_TICKET_REMINDER)

    fun rejectTicketReminder() = reminderQueue.accept(ReminderType.REJECT_TICKET_REMINDER)

    fun confirmPaymentMethodReminder() = reminderQueue.accept(ReminderType.CONFIRM_PAYMENT_METHOD_REMINDER)

    fun rejectPaymentMethodReminder() = reminderQueue.accept(ReminderType.REJECT_PAYMENT_METHOD_REMINDER)

    /** The view model decides: a back press moves to the step before, or leaves the screen. */
    fun backPressed() = onBackPressed()
}
