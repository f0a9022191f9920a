/*
 * RideCreationActions sends each of these four through one reminder queue.
 */
package ride.creation

/** What a reminder dialog's button does. */
enum class ReminderType {
    ACCEPT_TICKET_REMINDER,
    REJECT_TICKET_REMINDER,
    CONFIRM_PAYMENT_METHOD_REMINDER,
    REJECT_PAYMENT_METHOD_REMINDER,
}
