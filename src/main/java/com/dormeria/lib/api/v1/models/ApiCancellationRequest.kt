/*
 * Carries an optional reason with a ride cancellation.
 */
package com.dormeria.lib.api.v1.models

data class ApiCancellationRequest(val reason: String?)
