/*
 * Polls the backend for one ride and turns each successful answer into a stream element.
 */
package ride

import app.api.ApiResult
import app.api.IokiService
import com.dormeria.lib.api.v1.models.ApiRideResponse
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx3.rxMaybe

/**
 * Follows a ride by asking the backend for it every [intervalMillis]: each answer is emitted; a
 * failed poll emits nothing and the next one tries again.
 */
class RideObserver(private val service: IokiService, private val intervalMillis: Long) {
    /**
     * The first poll runs at once. concatMapMaybe finishes each poll before starting the next, so
     * answers keep their order and ticks wait behind a slow call.
     */
    fun observe(rideId: String): Observable<ApiRideResponse> =
        Observable.interval(0, intervalMillis, TimeUnit.MILLISECONDS)
            .concatMapMaybe {
                rxMaybe { (service.getRide(rideId) as? ApiResult.Success)?.data }
            }
}
