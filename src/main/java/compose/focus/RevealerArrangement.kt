/*
 * Placements for overlay content; the only one is below the revealed item.
 */
package compose.focus

/**
 * Where coachmark overlay content sits relative to the revealed composable.
 */
enum class RevealerArrangement {
    Bottom,
}
