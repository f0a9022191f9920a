/*
 * Query fields and their map form.
 */
package app.ticketing2

/** A filter of the product list: a set option's name and its value as the query gives it. */
data class ProductField(val name: String, val value: String)

/**
 * A repeated name keeps its last value.
 */
fun List<ProductField>.toParams(): Map<String, String> = associate { it.name to it.value }
