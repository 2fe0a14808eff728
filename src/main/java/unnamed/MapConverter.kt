package unnamed

import com.facebook.react.bridge.ReadableMap

/**
 * Turns the parameters JS hands the bridge into a plain map (nested maps and arrays become maps
 * and lists); keys with a null value are left out.
 */
object MapConverter {
    @JvmStatic
    fun toHashMap(map: ReadableMap?): HashMap<String, Any> {
        val result = HashMap<String, Any>()
        map?.toHashMap()?.forEach { (key, value) ->
            if (value != null) {
                result[key] = value
            }
        }
        return result
    }
}
