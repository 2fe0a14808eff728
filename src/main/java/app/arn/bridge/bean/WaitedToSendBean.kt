/*
 * Groups two UUID strings with a byte value; equals and hashCode compare the array by content, so
 * two beans with equal UUIDs and bytes [1, 2] match, unlike the data class default.
 */
package app.arn.bridge.bean

data class WaitedToSendBean(
    var serviceUUID: String,
    var characterUUID: String,
    var value: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (WaitedToSendBean::class.java != other?.javaClass) return false

        other as WaitedToSendBean

        if (serviceUUID != other.serviceUUID) return false
        if (characterUUID != other.characterUUID) return false
        if (!value.contentEquals(other.value)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = serviceUUID.hashCode()
        result = 31 * result + characterUUID.hashCode()
        result = 31 * result + value.contentHashCode()
        return result
    }
}
