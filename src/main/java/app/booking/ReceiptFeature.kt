package app.booking

import app.events.EventQueue
import app.mapping.ReceiptFormatter
import app.mapping.ReceiptMapper
import app.mapping.Resettable
import booking.model.BookingState
import de.halfbit.knot3.CompositeKnot
import receipt.ReceiptCache
import receipt.ReceiptSource
import receipt.ReceiptStore

/** Made by ReceiptFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class ReceiptFeature(
    private val title: String,
    private val knot: CompositeKnot<BookingState>,
    private val receiptSource: ReceiptSource,
    private val receiptFormatter: ReceiptFormatter,
    private val resettable: Resettable,
    private val receiptCache: ReceiptCache,
    private val receiptStore: ReceiptStore,
    private val receiptMapper: ReceiptMapper,
    private val eventQueue: EventQueue<*>,
)
