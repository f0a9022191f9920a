/*
 * Keeps a queue of coachmark keys still to show: load removes chains the persistence reports as
 * seen and queues the remaining chains' keys in order, each dismiss marks a chain seen and then
 * trims keys from the queue front, and flow publishes the first queued key, which is null until
 * load runs or once the queue is empty.
 */
package coachmark

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Implementation of [CoachmarkChains] that manages chain state persistence
 * and step navigation.
 *
 * Dismissed chains are persisted.
 *
 * @param chains Chains this instance manages
 * @param persistence Storage for seen chain IDs
 */
internal class ChainCoachmarks(
    private val chains: List<ChainKeys>,
    private val persistence: CoachmarkPersistence,
) : CoachmarkChains {

    private val state = MutableStateFlow(
        CoachmarkState(chainIds = emptyList(), keys = emptyList())
    )

    override val flow: Flow<Any?> = MappedChainFlow(state).distinctUntilChanged()

    private fun saveChain(chain: String) =
        persistence.markSeen(chain)

    /**
     * Recomputes chainIds by removing the ones now reported seen, so callers mark the chain seen
     * first; keys lose their first count entries.
     */
    private fun dropChainItem(count: Int) {
        state.value = CoachmarkState(
            chainIds = state.value.chainIds - persistence.filterSeen(chainIds = state.value.chainIds).toSet(),
            keys = state.value.keys.drop(n = count)
        )
    }

    override fun load() {
        val availableChainIds = chains.toChainIds() - persistence.filterSeen(chains.toChainIds()).toSet()
        val activeChains = chains.filterByChainIds(availableChainIds)
        val allKeys = activeChains.flattenKeys()

        state.value = CoachmarkState(
            chainIds = availableChainIds,
            keys = allKeys
        )
    }

    override fun dismissCurrent() {
        val currentKey = state.value.currentKey ?: return
        val currentChain = chains.findChainIdForKey(currentKey)

        if (currentChain != null) {
            saveChain(currentChain.title)
        }
        dropChainItem(count = 1)
    }

    override fun dismiss(key: Any) =
        chains.findChainContaining(key = key)?.let { target ->
            saveChain(chain = target.toChainId().title)
            // Counts the key and the keys after it in its chain, e.g. chain keys [a, b, c] with
            // key b give 3 - 1 = 2.
            dropChainItem(count = target.keys.size - target.keys.indexOf(key))
        } ?: Unit
}
