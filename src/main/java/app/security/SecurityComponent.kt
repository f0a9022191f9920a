/*
 * instance is lateinit, so it must be assigned before any read or the read throws.
 */
package app.security

import session.StoredSession

/** The signed-in session. */
interface SecurityComponent {
    fun session(): StoredSession

    companion object {
        lateinit var instance: SecurityComponent
    }
}
