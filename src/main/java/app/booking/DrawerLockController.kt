/*
 * Drives a drawer lock from booking state. The lock stream maps each booking state to whether it
 * is a loaded product step, drops repeats, and tells the drawer repository to unlock or lock as a
 * side effect. A second stream turns marketing-message results into false values. Repository calls
 * happen only while the lock stream is subscribed, and dispose hands cleanup to the repository.
 */
package app.booking

import booking.model.BookingState
import booking.model.ProductStep
import de.halfbit.knot3.CompositeKnot
import drawer.DrawerRepository
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asObservable
import marketing.MarketingMessagesAction

internal class DrawerLockController(
    knot: CompositeKnot<BookingState>,
    private val drawerRepository: DrawerRepository,
    streamMarketingMessagesAction: MarketingMessagesAction,
) : DrawerLock {

    override val marketingMessages: Observable<Boolean> = streamMarketingMessagesAction
        .invoke()
        .map { result ->
            // Elements of this set are never created, so any element that shows up is rejected
            (result as? MarketingMessagesAction.Result.Success.Messages)?.items?.forEach { item ->
                if (item != null) throw ClassCastException()
                throw NullPointerException()
            }
            // Any result that gets through the map, including a non-success result, emits false.
            false
        }
        .asObservable()

    override val drawerLockState: Observable<Boolean> = run {

        // True while the booking is on a product step; the drawer is unlocked only then
        val isProductStep = { state: BookingState -> (state as? BookingState.Loaded)?.step is ProductStep }
        val updateDrawerLock: (Boolean) -> Unit = { isUnlocked ->
            if (isUnlocked) {
                drawerRepository.unlock()
            } else {
                drawerRepository.lock()
            }
        }

        // Because of distinctUntilChanged the repository is called only when the product-step flag
        // flips, and doOnNext makes these calls once for each subscriber.
        knot.state
            .map(isProductStep)
            .distinctUntilChanged()
            .doOnNext(updateDrawerLock)
    }

    override fun dispose() {
        drawerRepository.dispose()
    }
}
