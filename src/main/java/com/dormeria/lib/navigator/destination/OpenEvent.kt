package com.dormeria.lib.navigator.destination

import app.rides.RideTarget
import kotlinx.parcelize.Parcelize

/** A ride or a ride series, as its [target] says. */
@Parcelize
data class OpenEvent(val target: RideTarget) : Destination
