package com.drabevan.external.core.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * The lenient adapters that ApiResponseDefaultAdapter registers for a result's fields: the server
 * may send null, an empty string or a number as a string where a String or a number is declared.
 */

/** A String field: null reads as "", a number or boolean as its text. */
val STRING: TypeAdapter<String> = object : TypeAdapter<String>() {
    override fun write(out: JsonWriter, value: String?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): String {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                ""
            }
            JsonToken.BOOLEAN -> reader.nextBoolean().toString()
            else -> reader.nextString()
        }
    }
}

/** A double field: null, "" or text that is no number read as 0. */
val DOUBLE: TypeAdapter<Double> = numberAdapter { it.toDoubleOrNull() ?: 0.0 }

/** A float field: null, "" or text that is no number read as 0. */
val FLOAT: TypeAdapter<Float> = numberAdapter { it.toFloatOrNull() ?: 0f }

/** A long field: null, "" or text that is no number read as 0; a decimal is cut to its whole part. */
val LONG: TypeAdapter<Long> = numberAdapter { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() ?: 0L }

private fun <T : Number> numberAdapter(parse: (String) -> T): TypeAdapter<T> = object : TypeAdapter<T>() {
    override fun write(out: JsonWriter, value: T?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): T {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return parse("")
        }
        return parse(reader.nextString().trim())
    }
}
