/*
 * A bought personal discount: its own id and the discount's id.
 */
package com.dormeria.lib.api.v1.models

data class ApiPersonalDiscountResponse(val id: String, val personalDiscountId: String)
