package ui

import Hi.g_2

import W.p1_2

import g0.j_2
import g0.l_2

/**
 * initialRevealed and key let saver restore a previous state before revealables register again.
 */
class Revealer(
    initialRevealed: Boolean = false,
    private val key: Any? = null,
) {
    fun getCurrentKey(): Any? = currentRevealable?.key

    fun getPendingKey(): Any? = pendingRevealable?.key

    fun getKeys(): Set<Any?> = revealables.keys

    fun contains(key: Any): Boolean = getKeys().contains(key)

    fun isRevealed(): Boolean = isRevealedState

    /**
     * Clears current and pending only; registrations and the revealed flag stay unchanged.
     */
    fun reset() {
        currentRevealable = null
        pendingRevealable = null
    }

    fun register(revealable: Revealable) {
        revealables[revealable.key] = revealable

        // Only the first registration with the initial key becomes current; later ones just
        // replace the map entry.
        if (!revealed && key == revealable.key) {
            currentRevealable = revealable
            revealed = true
        }
    }

    /**
     * Unregistering the current key hides it but keeps currentRevealable, so getCurrentKey still
     * returns that key.
     */
    fun unregister(key: Any) {
        revealables.remove(key)

        if (getCurrentKey() == key) {
            isRevealedState = false
        }

        if (getPendingKey() == key) {
            pendingRevealable = null
        }
    }

    suspend fun reveal(key: Any) {
        // Throws IllegalArgumentException for unknown keys before revealMutex is taken.
        require(contains(key)) { "Revealable with key \"$key\" not found" }

        revealInternal(key)
    }

    suspend fun hide() {
        // Shares revealMutex with revealInternal; the finally block releases it even on failure.
        revealMutex.d(null)
        try {
            isRevealedState = false
        } finally {
            revealMutex.e(null)
        }
    }

    private suspend fun revealInternal(key: Any?) {
        revealMutex.d(null)
        try {
            // The previous current becomes pending, e.g. revealing B after A leaves A pending and
            // B current.
            pendingRevealable = currentRevealable

            currentRevealable = revealables[key]
            isRevealedState = true
        } finally {
            revealMutex.e(null)
        }
    }

    // Set once the revealable for the initial key has been registered.
    private var revealed = false
    private val revealMutex = g_2.b()
    private var isRevealedState by p1_2.j(initialRevealed)
    private val revealables = p1_2.h<Any?, Revealable>()

    var currentRevealable: Revealable? by p1_2.j<Revealable?>(null)
        private set

    var pendingRevealable: Revealable? by p1_2.j<Revealable?>(null)
        private set

    companion object {
        fun saver(keySaver: j_2<Any, Any>): j_2<Revealer, Any> =
            g0.a_2.a(
                save = { saveToList(keySaver, this, it) },
                restore = {
                    restoreFromList(
                        keySaver,
                        it,
                    )
                },
            )

        private fun saveToList(
            keySaver: j_2<Any, Any>,
            scope: l_2,
            it: Revealer,
        ): List<Any?> {
            // Only the revealed flag and current key are saved; pending and registrations rebuild
            // through register calls.
            return listOf(
                it.isRevealed(),
                it.getCurrentKey()?.let { saveKey -> keySaver.a(scope, saveKey) },
            )
        }

        private fun restoreFromList(
            keySaver: j_2<Any, Any>,
            it: List<Any?>,
        ): Revealer {
            // Index order must match saveToList: flag first, then the restored key or null.
            return Revealer(it[0] as Boolean, it[1]?.let { restoreKey -> keySaver.b(restoreKey) })
        }
    }
}
