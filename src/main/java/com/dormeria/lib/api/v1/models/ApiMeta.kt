package com.dormeria.lib.api.v1.models

/**
 * Paging of a list response.
 */
data class ApiMeta(val lastPage: Boolean)
