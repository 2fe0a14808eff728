/*
 * Captures the generic type HashMap<String, Int> so that Gson can deserialize JSON into it.
 */
package com.drabevan.module.camera.lg.hub

import com.google.gson.reflect.TypeToken

class StringIntMapTypeToken : TypeToken<HashMap<String, Int>>()
