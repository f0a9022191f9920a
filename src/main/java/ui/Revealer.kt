/*
 * Tracks keyed revealables and which one is current, holding them in Compose state so readers
 * recompose on change. Revealables register under their key. The one matching the constructor key
 * becomes current on its first registration. reveal and hide update state under a mutex, and
 * reveal moves the previous current into pending. The companion saver stores the revealed flag and
 * the current key so a Revealer can be rebuilt with the same initial key.
 */
package ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.setValue
import kotlinx.coroutines.sync.Mutex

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
     * Registrations and the revealed flag are left unchanged.
     */
    fun reset() {
        currentRevealable = null
        pendingRevealable = null
    }

    fun register(revealable: Revealable) {
        // A second registration under the same key replaces the stored entry.
        revealables[revealable.key] = revealable

        // Auto-selection happens once: later registrations under the initial key do not change
        // currentRevealable, and this step does not set the revealed flag.
        if (!revealed && key == revealable.key) {
            currentRevealable = revealable
            revealed = true
        }
    }

    fun unregister(key: Any) {
        revealables.remove(key)

        if (getCurrentKey() == key) {
            isRevealedState = false
        }

        // A pending revealable that is removed is dropped.
        if (getPendingKey() == key) {
            pendingRevealable = null
        }
    }

    suspend fun reveal(key: Any) {
        // Unknown keys throw IllegalArgumentException before the lock is taken.
        require(contains(key)) { "Revealable with key \"$key\" not found" }

        revealInternal(key)
    }

    suspend fun hide() {
        // Taking the lock keeps hide from interleaving with the multi-field update in
        // revealInternal.
        revealMutex.lock(null)
        try {
            isRevealedState = false
        } finally {
            revealMutex.unlock(null)
        }
    }

    private suspend fun revealInternal(key: Any?) {
        revealMutex.lock(null)
        try {
            // For example, with A current, reveal(B) leaves A pending and B current; revealing the
            // current key again makes pending equal current.
            pendingRevealable = currentRevealable

            currentRevealable = revealables[key]
            isRevealedState = true
        } finally {
            revealMutex.unlock(null)
        }
    }

    // Set once the revealable for the initial key has been registered.
    private var revealed = false
    private val revealMutex = Mutex()
    /**
     * Seeded from initialRevealed.
     */
    private var isRevealedState by mutableStateOf(initialRevealed)
    private val revealables = mutableStateMapOf<Any?, Revealable>()

    var currentRevealable: Revealable? by mutableStateOf<Revealable?>(null)
        private set

    var pendingRevealable: Revealable? by mutableStateOf<Revealable?>(null)
        private set

    companion object {
        /**
         * Saves a two-element list: the revealed flag, then the current key passed through
         * keySaver, or null when nothing is current.
         */
        fun saver(keySaver: Saver<Any, Any>): Saver<Revealer, Any> =
            Saver(
                save = { saveToList(keySaver, this, it) },
                restore = {
                    restoreFromList(
                        keySaver,
                        it as List<Any?>,
                    )
                },
            )

        private fun saveToList(
            keySaver: Saver<Any, Any>,
            scope: SaverScope,
            revealer: Revealer,
        ): List<Any?> {
            return listOf(
                revealer.isRevealed(),
                revealer.getCurrentKey()?.let { saveKey -> with(keySaver) { scope.save(saveKey) } },
            )
        }

        private fun restoreFromList(
            keySaver: Saver<Any, Any>,
            saved: List<Any?>,
        ): Revealer {
            // The restored key becomes the constructor key, so that revealable turns current again
            // when it registers; pending is not saved.
            return Revealer(saved[0] as Boolean, saved[1]?.let { restoreKey -> keySaver.restore(restoreKey) })
        }
    }
}
