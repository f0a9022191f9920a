package com.dormeria.lib.api.v1.models

import java.time.Instant

data class ApiTicketingVoucherResponse(val id: String, val productId: String, val validUntil: Instant)
