/*
 * One input a ticketing product or the shop asks for; description and format may be null and
 * enumItems defaults to empty. hasEnum has no backing field; it is true once enumItems holds at
 * least one item, so two items give true and none gives false.
 */
package com.dormeria.lib.api.v1.models

/**
 * An option that a ticketing product (or the shop's configuration) asks for: its [name] is the key
 * of the value sent back, [dataType] and [format] say what kind of value it takes.
 */
data class ApiTicketingProductOption(
    val name: String,
    val title: String,
    val description: String?,
    val required: Boolean,
    val dataType: DataType,
    val format: Format?,
    val enumItems: List<EnumItem> = emptyList(),
) {
    /** A string option whose value is one of [enumItems]. */
    val hasEnum: Boolean get() = enumItems.isNotEmpty()

    enum class DataType { BOOLEAN, INTEGER, NUMBER, STRING, OBJECT }

    enum class Format { DATE, DATETIME, GEOLOCATION }

    /**
     * price is plain text rather than an ApiMoney and may be null.
     */
    data class EnumItem(val value: String, val displayValue: String, val description: String?, val price: String?)
}
