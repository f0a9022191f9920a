/*
 * Wraps a captcha response string for the request body.
 */
package com.dormeria.lib.api.v1.models

data class ApiCaptchaRequest(val response: String)
