package com.dormeria.lib.navigator.destination

import kotlinx.parcelize.Parcelize

/** One ride series with its rides. */
@Parcelize
data class ShowSeriesEvent(val seriesId: String) : Destination
