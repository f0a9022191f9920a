package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The ride a ticket is bought for, as the ticket shop receives it. */
@Parcelize
data class TicketShopRide(val rideId: String, val productId: String) : Parcelable
