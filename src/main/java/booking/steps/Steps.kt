package booking.steps

import booking.model.Product
import booking.model.Step

/** The step a back press returns to; null when a back press leaves the booking. */
fun nextStep(step: Step): Step? = step.previous

/** Offers are loaded again for the route with product. */
fun Step.GestureNone.Selected.withSelection(product: Product): Step =
    Step.GesturePan.Moving(null, route.origin, route.origin, null, product, previous = this)
