/*
 * Maps android.net.Uri to and from plain JSON strings: Uri.parse reads them and Uri.toString
 * writes them, and null maps to JSON null.
 */
package com.dormeria.lib.api.v1.dagger

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class JsonUriAdapter : JsonAdapter<Uri>() {

    @FromJson
    override fun fromJson(reader: JsonReader): Uri? {
        val rawValue = reader.readJsonValue() ?: return null
        // Any non-null value that is not a JSON string, such as a number, throws
        // IllegalStateException naming its Java class.
        if (rawValue !is String) throw IllegalStateException("expected raw value type is String, actual type: ${rawValue::class.java}")
        return Uri.parse(rawValue)
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Uri?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value.toString())
        }
    }
}
