/*
 * Turns one backend marketing request into a single result: a success always maps to an empty
 * message set, and any failure maps to Failure.
 */
package marketing

import app.api.ApiResult
import app.api.IokiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The backend's marketing settings: they hold the channels the user allowed, and no messages. */
class ServiceMarketingMessages(private val service: IokiService) : MarketingMessagesAction {
    /**
     * This is a cold flow: nothing is requested until collection, and each collector triggers its
     * own call and gets exactly one emission.
     */
    override fun invoke(): Flow<MarketingMessagesAction.Result> = flow {
        emit(
            when (service.getMarketing()) {
                is ApiResult.Success -> MarketingMessagesAction.Result.Success.Messages(emptySet())
                is ApiResult.Failure -> MarketingMessagesAction.Result.Failure
            }
        )
    }
}
