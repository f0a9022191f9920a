/*
 * A thin wrapper over IxviLinRepository.reset that can be called with a nullable filter; a null
 * filter is skipped.
 */
package app.ride.booking

import com.dormeria.lib.api.v1.models.ApiRideFilterType
import ixvilin.IxviLinRepository

/**
 * Forgets the loaded pages of a filter, so the next load starts again at the first page; a missing
 * filter clears nothing.
 */
class IxviLinCleaner(private val ixviLinRepository: IxviLinRepository) {
    operator fun invoke(filter: ApiRideFilterType?) {
        filter?.let(ixviLinRepository::reset)
    }
}
