/*
 * Declares a single action as a fun interface, so a plain lambda can implement it.
 */
package resumeaction

/**
 * Runs each time the main screen resumes.
 */
fun interface ResumeAction {
    operator fun invoke()
}
