/*
 * Pairs a value with whether it is settled or still open. Both cases expose it through the shared
 * value property, so callers can read it without branching. Java serialization succeeds only when
 * T itself is serializable.
 */
package app.animation

import java.io.Serializable

/**
 * A value with its state: AnimationSuccess holds a value that is settled (a place set, stations
 * loaded), AnimationActive one that is still open (a place not yet taken, stations still loading).
 */
sealed class AnimationState<out T> : Serializable {
    abstract val value: T

    data class AnimationSuccess<out T>(override val value: T) : AnimationState<T>()

    data class AnimationActive<out T>(override val value: T) : AnimationState<T>()
}
