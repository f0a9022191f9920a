package coachmark

data class CoachmarkState(
    val chainIds: List<ChainId>,
    val keys: List<Any>,
) {
    /**
     * The key to reveal now: the first one left, or null when none is.
     */
    val currentKey: Any? get() = keys.firstOrNull()

    /**
     * Prints the label State, not CoachmarkState, with both lists.
     */
    override fun toString(): String = "State(chainIds=$chainIds, keys=$keys)"
}
