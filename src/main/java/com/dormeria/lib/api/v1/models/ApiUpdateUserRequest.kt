package com.dormeria.lib.api.v1.models

data class ApiUpdateUserRequest(val firstName: String?, val lastName: String?, val email: String?)
