/*
 * Holds an info window's title, subtitle, tint and icon resource ids, and an optional station id.
 */
package app.map.ui

import text.TextResource

data class MarkerInfoData(
  val title: TextResource,
  val subtitle: TextResource,
  val tintColorRes: Int,
  val iconRes: Int,
  val stationId: String? = null
)
