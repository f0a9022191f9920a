package com.dormeria.lib.api.v1.models

/**
 * A passenger option such as luggage or a wheelchair, with its count; a text option carries its
 * [text].
 */
data class ApiOption(val type: String, val value: Int, val text: String? = null)
