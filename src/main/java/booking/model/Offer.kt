/*
 * Holds the offered solutions for a route; solutionFor picks one of them by id.
 */
package booking.model

import com.dormeria.lib.api.v1.models.ApiOfferedSolution

data class Offer(val solutions: List<ApiOfferedSolution>)
