/*
 * Lists the three tracking decisions that the tracking stream carries.
 */
package app.tracking

/**
 * The tracking decision: on, off, or waiting for the user's consent.
 */
enum class RideMapper {
    Active,
    Inactive,
    DecisionPending,
}
