/*
 * Holds the lookup of a selected offered solution by id.
 */
package booking.model

import com.dormeria.lib.api.v1.models.ApiOfferedSolution

/** The stream of the user's bookings; solutionFor picks the selected offered solution. */
interface BookingsStreamAction {
    companion object {
        /**
         * Solutions with a null id are skipped, so a null selectedSolution matches nothing; among
         * duplicate ids, the first wins.
         */
        fun solutionFor(selectedSolution: String?, solutions: List<ApiOfferedSolution>): ApiOfferedSolution? =
            solutions.firstOrNull { it.id != null && it.id == selectedSolution }
    }
}
