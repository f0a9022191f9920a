package com.dormeria.lib.api.v1.models

data class ApiTicketingProductResponse(val id: String, val name: String, val price: ApiMoney)
