/*
 * The signed-in user; version is what ApiUpdateUserRequest must send back.
 */
package com.dormeria.lib.api.v1.models

data class ApiAuthenticatedUserResponse(
    val id: String,
    val version: Int,
    val phoneNumber: String,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val additionalData: ApiAdditionalData?,
)
