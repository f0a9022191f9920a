/*
 * A stored rating of a ride with its optional comment.
 */
package com.dormeria.lib.api.v1.models

data class ApiRatingResponse(val rideId: String, val rating: Int, val comment: String?)
