package app.auth

import io.reactivex.rxjava3.core.BackpressureStrategy
import java.util.Optional
import org.reactivestreams.Publisher

/** The user's auth state as a stream; only the latest state is kept for a slow reader. */
fun userAuthFlow(userAuthRepository: UserAuthRepository): Publisher<Optional<AuthenticatedUser>> =
    userAuthRepository.authenticatedUserObservable.toFlowable(BackpressureStrategy.LATEST)
