/*
 * A ride rating with an optional comment; the rating's range is not checked here.
 */
package com.dormeria.lib.api.v1.models

data class ApiRatingRequest(val rating: Int, val comment: String?)
