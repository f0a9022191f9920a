/*
 * Carries one debug record string in a request body.
 */
package com.dormeria.lib.api.v1.models

data class ApiFirebaseDebugRecordRequest(val record: String)
