/*
 * DaggerCoachmarkComponent builds fresh chains through its factories on each call.
 */
package coachmark

/**
 * The coachmark graph of one screen.
 */
interface CoachmarkComponent {
    fun coachmarkChains(): CoachmarkChains
}
