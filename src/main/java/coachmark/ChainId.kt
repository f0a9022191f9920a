/*
 * Wraps a chain's title string in a zero-overhead inline value type.
 */
package coachmark

@JvmInline
value class ChainId(val title: String)
