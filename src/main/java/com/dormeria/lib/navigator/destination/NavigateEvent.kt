package com.dormeria.lib.navigator.destination

import app.navigation.actions.Action
import kotlinx.parcelize.Parcelize

/** A screen reached by an [action] on a ride. */
@Parcelize
data class NavigateEvent(val action: Action) : Destination
