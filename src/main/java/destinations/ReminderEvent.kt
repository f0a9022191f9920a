package destinations

/** A destination that reminds of something before the booking goes on, such as a ticket. */
interface ReminderEvent
