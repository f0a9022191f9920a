package com.dormeria.lib.api.v1.models

/**
 * The backend's JSON envelope: requests and responses carry their payload under "data"; lists also
 * carry paging under "meta".
 */
data class ApiBody<out T>(val data: T, val meta: ApiMeta? = null)
