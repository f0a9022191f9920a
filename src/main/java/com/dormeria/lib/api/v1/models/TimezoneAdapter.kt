/*
 * A Moshi adapter that reads and writes ZoneId as text.
 */
package com.dormeria.lib.api.v1.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.ZoneId

/** Time zones travel as their region id, such as "Europe/Berlin". */
class TimezoneAdapter {
    /**
     * ZoneId.of throws on an unknown or malformed id, which fails the decode.
     */
    @FromJson
    fun fromJson(id: String): ZoneId = ZoneId.of(id)

    @ToJson
    fun toJson(zoneId: ZoneId): String = zoneId.id
}
