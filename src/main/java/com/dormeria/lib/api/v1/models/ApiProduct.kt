package com.dormeria.lib.api.v1.models

import java.time.ZoneId

data class ApiProduct(val id: String, val name: String, val timeZone: ZoneId)
