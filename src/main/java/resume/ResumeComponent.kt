/*
 * Supplies the ResumeAction through a lateinit instance, which must be assigned before it is read.
 */
package resume

import resumeaction.ResumeAction

interface ResumeComponent {
    fun resumeAction(): ResumeAction

    companion object {
        lateinit var instance: ResumeComponent
    }
}
