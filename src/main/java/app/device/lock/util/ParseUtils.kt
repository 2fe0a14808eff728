package app.device.lock.util

object ParseUtils {

    private const val DECIMAL_RADIX = 10
    private const val HEX_RADIX = 16
    private const val HEX_PREFIX = "0x"
    private const val BINARY_PREFIX = "0b"

    /**
     * 尝试解析字符串为 Int
     * @param str 输入字符串，可能为 null 或格式错误
     * @param defaultRadix 默认进制（当字符串无前缀时使用）
     * @return 解析结果，失败返回 null
     */
    fun parseIntOrNull(str: String?, defaultRadix: Int = DECIMAL_RADIX): Int? {
        return try {
            when {
                // removePrefix drops only the leading "0x", so "0x10x" is rejected and yields null.
                // An uppercase "0X" falls through to defaultRadix and fails unless that radix is
                // at least 34.
                str?.startsWith(HEX_PREFIX) == true -> str.removePrefix(HEX_PREFIX).toInt(HEX_RADIX)
                str?.startsWith(BINARY_PREFIX) == true -> str.removePrefix(BINARY_PREFIX).toInt(2)
                else -> str?.toInt(defaultRadix)
            }
        } catch (e: Exception) {
            // Any failure, such as overflow, a bad digit or an invalid radix, becomes null. A null
            // input also yields null.
            null
        }
    }

    /**
     * 尝试解析字符串为 Long
     * @param str 输入字符串，可能为 null 或格式错误
     * @param defaultRadix 默认进制（当字符串无前缀时使用）
     * @return 解析结果，失败返回 null
     */
    fun parseLongOrNull(str: String?, defaultRadix: Int = DECIMAL_RADIX): Long? {
        return try {
            when {
                str?.startsWith(HEX_PREFIX) == true -> str.removePrefix(HEX_PREFIX).toLong(HEX_RADIX)
                str?.startsWith(BINARY_PREFIX) == true -> str.removePrefix(BINARY_PREFIX).toLong(2)
                else -> str?.toLong(defaultRadix)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 从字节数组中提取完整的 JSON 对象
     * @param byteArray 包含 JSON 的字节数组，可能包含前后干扰数据
     * @return 干净的 JSON 字符串，没有完整的 '{' … '}' 时返回空字符串
     */
    fun extractJsonObject(byteArray: ByteArray): String {
        // This removes the two-character text sequence backslash-zero, not the NUL character.
        val jsonStr = String(byteArray, Charsets.UTF_8)
            .replace("\\0", "")  // 移除 "\0" 字符序列

        val startIndex = jsonStr.indexOf("{")      // 查找第一个 '{'
        val endIndex = jsonStr.lastIndexOf("}") + 1 // 查找最后一个 '}'
        // No '{', or no '}' after it (a garbled reply): no JSON object, so an empty string.
        if (startIndex < 0 || endIndex <= startIndex) return ""
        return jsonStr.substring(startIndex, endIndex)
    }
}
