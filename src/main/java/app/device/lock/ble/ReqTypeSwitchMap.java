package app.device.lock.ble;

public final class ReqTypeSwitchMap {
    /**
     * Sized by the enum's current value count, so every ordinal has a slot; unlisted types map to
     * 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[BleEvent.Type.values().length];

    static {
        // Maps each ordinal to a dense case index starting at 1, keeping switches stable if enum
        // order changes.
        $EnumSwitchMapping$0[BleEvent.Type.ConnectStatus.ordinal()] = 1;
        $EnumSwitchMapping$0[BleEvent.Type.BleRegular.ordinal()] = 2;
        $EnumSwitchMapping$0[BleEvent.Type.BleOta.ordinal()] = 3;
        $EnumSwitchMapping$0[BleEvent.Type.BleReg.ordinal()] = 4;
        $EnumSwitchMapping$0[BleEvent.Type.BleOnReadWrite.ordinal()] = 5;
        $EnumSwitchMapping$0[BleEvent.Type.ReadRemoteRssi.ordinal()] = 6;
        $EnumSwitchMapping$0[BleEvent.Type.MtuChanged.ordinal()] = 7;
        $EnumSwitchMapping$0[BleEvent.Type.DescriptorWrite.ordinal()] = 8;
    }
}
