/*
 * Holds one passenger row's display state, with texts kept as TextResources until binding resolves
 * them.
 */
package app.ride.passenger

import text.TextResource

data class PassengerItem(

    val icon: Int,
    val titleText: TextResource,
    val subtitleText: TextResource,
    val subtitleTextVisible: Boolean,
    val removeIconVisible: Boolean,
    val onEditClick: PassengerClick?,
    val onRemoveClick: PassengerClick
)
