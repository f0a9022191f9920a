/*
 * A bought credit package: the purchase id and the package's id.
 */
package com.dormeria.lib.api.v1.models

data class ApiPurchasedCreditPackageResponse(val id: String, val creditPackageId: String)
