package coachmark

/**
 * Typed chain definition:
 * - keys: ordered list of coachmark keys you want in this chain
 */
abstract class ChainKeys(
    val keys: List<Any>,
) {
    /**
     * Keys [A, B] give "A_B", using each key's toString.
     */
    fun toChainId(): ChainId = ChainId(keys.joinToString(separator = "_") { it.toString() })
}
