package app.state

/** A selected entry's index. */
data class IndexValue(val index: Int)
