/*
 * Maps each BleCorePoll.CallBackType constant to a case number from 1 to 8 so a switch can branch
 * on the enum. Indexing by ordinal() keeps the table correct if constants are reordered, and any
 * constant not assigned here reads 0, which matches no case.
 */
package app.device.lock.ble;

public final class ReqTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[BleCorePoll.CallBackType.values().length];

    static {
        $EnumSwitchMapping$0[BleCorePoll.CallBackType.ConnectStatus.ordinal()] = 1;
        $EnumSwitchMapping$0[BleCorePoll.CallBackType.BleRegular.ordinal()] = 2;
        $EnumSwitchMapping$0[BleCorePoll.CallBackType.BleOta.ordinal()] = 3;
        $EnumSwitchMapping$0[BleCorePoll.CallBackType.BleReg.ordinal()] = 4;
        $EnumSwitchMapping$0[BleCorePoll.CallBackType.BleOnReadWrite.ordinal()] = 5;
        $EnumSwitchMapping$0[BleCorePoll.CallBackType.ReadRemoteRssi.ordinal()] = 6;
        $EnumSwitchMapping$0[BleCorePoll.CallBackType.MtuChanged.ordinal()] = 7;
        $EnumSwitchMapping$0[BleCorePoll.CallBackType.DescriptorWrite.ordinal()] = 8;
    }
}
