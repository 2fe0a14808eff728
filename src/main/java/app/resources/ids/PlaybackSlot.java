package app.resources.ids;

/**
 * 全局播放暂存槽
 *
 * <p>{@link #take(String)} 会检查设备一致性：
 * <ul>
 *   <li>一致时直接复用暂存的 VM
 *   <li>不一致时停止并释放暂存的 VM
 * </ul>
 */
public class PlaybackSlot {

    /**
     * Holds at most one view model; put and take both leave the slot in a defined state.
     */
    public static VoiceCallViewModel current;

    public static void put(VoiceCallViewModel vm) {
        // Replacing a stored VM fully tears it down first, so only the slot's newest VM is ever
        // left alive.
        if (current != null) {
            current.exitFloatMode();
            current.stopPlayback();
            current.release();
        }
        current = vm;
    }

    /**
     * 如果暂存 VM 存在，退出浮层模式；设备一致时返回以供复用，否则返回 null。
     * 调用后暂存槽被清空。
     */
    public static VoiceCallViewModel take(String deviceId) {
        VoiceCallViewModel ret = null;
        if (current != null) {
            current.exitFloatMode();
            // deviceId must be non-null, or this throws before the slot is cleared.
            if (deviceId.equals(current.getDeviceId())) {
                // Same device — reuse.
                ret = current;
            } else {
                // Different device — stop and release the stored VM.
                current.stopPlayback();
                current.release();
            }
        }
        // Cleared on every path, so a reused VM is owned by the caller from here on.
        current = null;
        return ret;
    }

    /** 清空暂存槽，不停止、不释放暂存的 VM。 */
    public static void clear() {
        // Drops the reference only; whoever still holds the VM must stop and release it.
        current = null;
    }
}
