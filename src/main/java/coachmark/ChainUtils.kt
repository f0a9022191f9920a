/*
 * Extension helpers over chain lists: mapping to ids, filtering by id, looking up by key, and
 * flattening.
 */
package coachmark

// Shared utility functions for chain operations

fun List<ChainKeys>.toChainIds(): List<ChainId> = map { it.toChainId() }

fun List<ChainKeys>.filterByChainIds(chainIds: List<ChainId>): List<ChainKeys> =
    filter { chain -> chainIds.contains(chain.toChainId()) }

fun List<ChainKeys>.findChainContaining(key: Any): ChainKeys? = find { it.keys.contains(key) }

fun List<ChainKeys>.flattenKeys(): List<Any> = flatMap { it.keys }

fun List<ChainId>.toTitles(): List<String> = map { it.title }

/**
 * Only a key that ends the first chain holding it yields an id: for keys [a, b], b gives a_b and a
 * gives null.
 */
fun List<ChainKeys>.findChainIdForKey(key: Any): ChainId? =
    findChainContaining(key)
        ?.takeIf { it.keys.last() == key }
        ?.toChainId()
