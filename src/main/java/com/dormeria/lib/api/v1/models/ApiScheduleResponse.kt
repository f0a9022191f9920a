/*
 * A station id with its departure instant.
 */
package com.dormeria.lib.api.v1.models

import java.time.Instant

data class ApiScheduleResponse(val stationId: String, val departureAt: Instant)
