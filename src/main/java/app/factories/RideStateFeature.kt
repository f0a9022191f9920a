/*
 * Turns a ride's live updates into state changes for a composite knot. The observed ride responses
 * flow through two custom Flow wrappers. The first pairs each response with the bootstrap's
 * provider and the response's product. The second derives a status and ride data from that triple
 * and emits a RideResponseChange. The reducer applies each change to the state.
 */
package app.factories

import app.bootstrap.BootstrapRepositoryApi
import com.dormeria.lib.api.v1.models.ApiProduct
import com.dormeria.lib.api.v1.models.ApiProvider
import com.dormeria.lib.api.v1.models.ApiRideResponse
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.EventHandler
import feature.register
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ride.RideObserver
import ride.RideState
import ride.RideStatusFactory
import ride.RideStatusInput
import app.time.TimeProvider

class RideStateFeature(
    private val bootstrapRepository: BootstrapRepositoryApi,
    private val rideId: String,
    private val rideObserver: RideObserver,
    private val timeProvider: TimeProvider
) : EventHandler<RideState> {

    /**
     * Registers both a reducer for RideResponseChange and the event flow that produces those
     * changes, so the knot's state follows the ride stream.
     */
    override fun attach(knot: CompositeKnot<RideState>) {
        knot.registerPrime<Any> {
            changes {
                reduce<RideResponseChange> { change ->
                    val status = change.rideStatus
                    val data = change.rideData
                    // The first change moves an idle state to an active one, carrying over its
                    // kind and metadata. Later changes replace only status and data on the active
                    // state.
                    when (this) {
                        is RideState.IdleRideState -> {
                            val newState = RideState.ActiveRideState(
                                status = status,
                                data = data,
                                kind = this.kind,
                                metadata = this.metadata
                            )
                            newState.only
                        }
                        is RideState.ActiveRideState -> {
                            val newState = this.copy(status = status, data = data)
                            newState.only
                        }
                    }
                }
            }
            events {
                register {
                    // The Rx observable is converted to a coroutine Flow, and each collection of
                    // the chain subscribes to it afresh.
                    val stream = rideObserver.observe(rideId).asFlow()
                    val bootstrapFlow = RideBootstrapFlow(stream, bootstrapRepository)
                    // Order of stages: raw ride responses, then bootstrap pairing, then status and
                    // data mapping.
                    RideStateFlow(bootstrapFlow, timeProvider)
                }
            }
        }
    }

    // Pairs every ride update with the bootstrap's provider and the ride's product.
    private inner class RideBootstrapFlow(
        private val upstream: Flow<ApiRideResponse>,
        private val bootstrapRepository: BootstrapRepositoryApi
    ) : Flow<Triple<ApiRideResponse, ApiProvider, ApiProduct>> {

        override suspend fun collect(
            collector: FlowCollector<Triple<ApiRideResponse, ApiProvider, ApiProduct>>
        ) {
            // Every upstream response is routed through the matcher, which forwards enriched
            // triples to this flow's collector.
            upstream.collect(BootstrapMatcher(collector, bootstrapRepository))
        }

        private inner class BootstrapMatcher(
            private val downstream: FlowCollector<Triple<ApiRideResponse, ApiProvider, ApiProduct>>,
            private val bootstrapRepository: BootstrapRepositoryApi
        ) : FlowCollector<ApiRideResponse> {

            override suspend fun emit(value: ApiRideResponse) {
                // The bootstrap is fetched again for every ride update. An ErrorResult throws
                // IllegalStateException from emit, which ends collection of the whole chain.
                val bootstrapResponse = when (val bootstrapResult = bootstrapRepository.fetchBootstrap()) {
                    is BootstrapRepositoryApi.BootstrapResult.Success -> bootstrapResult.bootstrap
                    is BootstrapRepositoryApi.BootstrapResult.ErrorResult -> error("No Bootstrap in ${this@RideStateFeature.javaClass.name}")
                }
                val provider = bootstrapResponse.provider
                // Looks up the product whose id equals the response's productId. With no match,
                // `!!` throws NullPointerException and likewise ends the flow.
                val product = bootstrapResponse.products.firstOrNull { it.id == value.productId }!!
                downstream.emit(Triple(value, provider, product))
            }
        }
    }

    private class RideStateFlow(
        private val upstream: Flow<Triple<ApiRideResponse, ApiProvider, ApiProduct>>,
        private val timeProvider: TimeProvider
    ) : Flow<RideResponseChange> {

        override suspend fun collect(
            collector: FlowCollector<RideResponseChange>
        ) {
            upstream.collect(RideStateMapper(collector, timeProvider))
        }

        private class RideStateMapper(
            private val downstream: FlowCollector<RideResponseChange>,
            private val timeProvider: TimeProvider
        ) : FlowCollector<Triple<ApiRideResponse, ApiProvider, ApiProduct>> {

            override suspend fun emit(value: Triple<ApiRideResponse, ApiProvider, ApiProduct>) {
                val (apiRideResponse, provider, product) = value
                // The instant is read once per update so that status derivation sees the time the
                // response was processed.
                val now = timeProvider.currentInstant()
                val status = RideStatusFactory.create(
                    input = RideStatusInput(apiRideResponse = apiRideResponse, now = now),
                )
                val rideData = RideMapper.map(
                    apiRideResponse, product, provider
                )
                // Exactly one change is emitted per incoming triple, so the reducer runs once for
                // each ride response.
                downstream.emit(RideResponseChange(status, rideData))
            }
        }
    }
}
