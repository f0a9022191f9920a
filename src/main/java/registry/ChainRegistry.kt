package registry

import coachmark.ChainKeys
import kotlinx.collections.immutable.ImmutableList

/**
 * The coachmark chains of one screen, in the order they are shown.
 */
typealias ChainRegistry = ImmutableList<ChainKeys>
