package app.device.util2

/**
 * Number parsing of attribute values that never throws: a null, empty or malformed value gives 0.
 */
fun String?.toIntSafe(): Int = this?.trim()?.toIntOrNull() ?: 0

fun String?.toLongSafe(): Long = this?.trim()?.toLongOrNull() ?: 0L

fun String?.toFloatSafe(): Float = this?.trim()?.toFloatOrNull() ?: 0f
