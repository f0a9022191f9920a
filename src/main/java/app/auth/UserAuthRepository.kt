package app.auth

import io.reactivex.rxjava3.core.Observable
import java.util.Optional

/** The signed-in user, or empty while no one is signed in. */
interface UserAuthRepository {
    /** Emits the current state on subscription, then each change. */
    val authenticatedUserObservable: Observable<Optional<AuthenticatedUser>>
}
