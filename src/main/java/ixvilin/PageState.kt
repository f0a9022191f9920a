package ixvilin

/**
 * The pages of one ride filter loaded so far: the last page's number, whether it was the last one,
 * and all their rides in order.
 */
internal data class PageState(
    val page: Int = 0,
    val isLastPage: Boolean = false,
    val rides: List<RideBooking> = emptyList(),
)
