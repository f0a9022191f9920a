package app.booking

import app.mapping.AreasContainPointAction
import app.mapping.PaymentMapper
import app.mapping.PaymentStore
import booking.model.BookingState
import de.halfbit.knot3.CompositeKnot

/** Made by PaymentFactory; it holds no more than the constructor that factory calls. */
@Suppress("unused")
class PaymentFeature(
    private val paymentSource: AreasContainPointAction,
    private val paymentStore: PaymentStore,
    private val paymentMapper: PaymentMapper,
    private val knot: CompositeKnot<BookingState>,
)
