package com.dormeria.lib.api.v1.models

/** version: the user's version this change is based on; the backend refuses it (409) once the user changed. */
data class ApiUpdateUserRequest(val version: Int, val firstName: String?, val lastName: String?, val email: String?)
