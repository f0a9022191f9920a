/*
 * Every RideState, idle or active, carries one of these two kinds.
 */
package ride

/** A ride followed live (Active) or looked back on from the list of past rides (Historical). */
enum class RideKind {
    Active,
    Historical,
}
