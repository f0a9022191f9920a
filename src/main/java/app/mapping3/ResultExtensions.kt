/*
 * Builds AnimationState values and transforms their payload while keeping whether the state is
 * active or successful.
 */
package app.mapping3

import app.animation.AnimationState

fun <T> active(value: T): AnimationState.AnimationActive<T> =
    AnimationState.AnimationActive(value)

/**
 * block runs once, before the state is inspected, and its result is wrapped again in the same kind
 * of state, e.g. an active 2 with { it * 10 } gives an active 20.
 */
fun <T,G> AnimationState<T>.mapValue(block: (T) -> G): AnimationState<G> {
    val value: G = block(this.value)
    return when (this) {
        is AnimationState.AnimationSuccess -> {
            success(value)
        }
        is AnimationState.AnimationActive -> {
            active(value)
        }
    }
}

/**
 * Keeps the value and drops the active state; a state that is already successful becomes a new
 * success holding the same value.
 */
fun <T> AnimationState<T>.toSuccess(): AnimationState.AnimationSuccess<T> =
    AnimationState.AnimationSuccess<T>(value)

fun <T> success(value: T): AnimationState.AnimationSuccess<T> =
    AnimationState.AnimationSuccess(value)
