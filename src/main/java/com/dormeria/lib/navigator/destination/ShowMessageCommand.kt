package com.dormeria.lib.navigator.destination

import kotlinx.parcelize.Parcelize
import messages.UiMessage

/** One detail item of a ride, chosen from its booking details. */
@Parcelize
data class ShowMessageCommand(val message: UiMessage) : Destination
