package coachmark

data class CoachmarkState(
    val chainIds: List<ChainId>,
    val keys: List<Any>,
) {
    /**
     * Prints the label State, not CoachmarkState, with both lists.
     */
    override fun toString(): String = "State(chainIds=$chainIds, keys=$keys)"
}
