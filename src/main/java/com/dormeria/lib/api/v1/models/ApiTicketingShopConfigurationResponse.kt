package com.dormeria.lib.api.v1.models

data class ApiTicketingShopConfigurationResponse(val productsContexts: List<String>)
