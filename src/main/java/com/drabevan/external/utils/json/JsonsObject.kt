package com.drabevan.external.utils.json

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The Gson behind the JSON extension functions (toJson, toBean, toList, toMap ...).
 */
object Jsons {
    private val gson = Gson()

    fun toJson(content: Any): String = gson.toJson(content)

    fun <T> toBean(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun <T> toBean(json: String, type: Type): T = gson.fromJson(json, type)

    fun <T> toList(json: String, clazz: Class<T>): List<T> =
        gson.fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)

    fun <T> toList(json: String, type: Type): List<T> =
        gson.fromJson(json, TypeToken.getParameterized(List::class.java, type).type)

    fun <T> toMap(json: String): Map<String, T> =
        gson.fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)

    /**
     * True when the text parses as a JSON array.
     */
    fun jsJsonArray(json: String): Boolean = parses(json) { it.isJsonArray }

    /**
     * True when the text parses as a JSON object.
     */
    fun isJsonObject(json: String): Boolean = parses(json) { it.isJsonObject }

    private inline fun parses(json: String, check: (com.google.gson.JsonElement) -> Boolean): Boolean {
        return try {
            check(JsonParser.parseString(json))
        } catch (e: Exception) {
            false
        }
    }
}
