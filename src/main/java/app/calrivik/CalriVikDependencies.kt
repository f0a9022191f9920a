/*
 * Builds the parts one CalriVik screen needs for an optional ride id: a coroutine scope, a shared
 * event flow and a state store starting at Loading. createCalriVikStore takes a scope, so
 * createCoroutineScope runs first.
 */
package app.calrivik

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import store.createStore

class CalriVikDependencies(private val rideId: String?) {
    /**
     * Dispatchers.Main.immediate runs work at once when already on the main thread, rather than
     * posting it for later.
     */
    fun createCoroutineScope(): CoroutineScope =
        CoroutineScope(CoroutineName("PublicTransportCalriVik") + Dispatchers.Main.immediate)

    fun getRideId(): String? = rideId

    fun createChannel(): MutableSharedFlow<Any> = MutableSharedFlow()

    fun createCalriVikStore(coroutineScope: CoroutineScope): MutableStateFlow<ViewState> {
        return createStore(
            initialValue = ViewState.Loading,
            coroutineScope = coroutineScope,
            debugTag = "PublicTransportCalriVik"
        )
    }
}
