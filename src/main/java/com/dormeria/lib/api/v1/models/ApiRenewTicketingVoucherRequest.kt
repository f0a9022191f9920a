/*
 * Payment method id for renewing a ticket voucher; it may be null.
 */
package com.dormeria.lib.api.v1.models

data class ApiRenewTicketingVoucherRequest(val paymentMethodId: String?)
