/*
 * Declares a source of marketing messages as a flow of results: either a set of messages or a bare
 * failure.
 */
package marketing

import kotlinx.coroutines.flow.Flow

/** The marketing messages for the signed-in user. */
interface MarketingMessagesAction {
    operator fun invoke(): Flow<Result>

    sealed class Result {
        sealed class Success : Result() {
            /**
             * The items are untyped and may hold null.
             */
            data class Messages(val items: Set<Any?>) : Success()
        }

        data object Failure : Result()
    }
}
