package com.dormeria.lib.api.v1.models

/** The options the shop asks for before it lists products (such as a birth date). */
data class ApiTicketingShopConfigurationResponse(val configurationOptions: List<ApiTicketingProductOption>)
