/*
 * Carries the dates of a ride series as local dates without times.
 */
package com.dormeria.lib.api.v1.models

import java.time.LocalDate

data class ApiRideSeriesRequest(val dates: List<LocalDate>)
