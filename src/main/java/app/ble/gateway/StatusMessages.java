/*
 * Maps a numeric status code to fixed human-readable Chinese text through one switch on a shared
 * singleton instance. Codes 0 through 15 each have their own message, and every other value falls
 * to one default message. Nothing is stored between calls.
 */
package app.ble.gateway;

import org.jetbrains.annotations.NotNull;

public final class StatusMessages {

    public static final StatusMessages INSTANCE = new StatusMessages();

    @NotNull
    public final String getMessage(int status) {
        switch (status) {
            case 0:
                return "成功";
            case 1:
                return "通用错误";
            case 2:
                return "BLE CRC 校验失败";
            case 3:
                return "Flash CRC 校验失败";
            case 4:
                return "数据长度有误";
            case 5:
                return "电量低，不允许升级";
            case 6:
                return "数据解密失败";
            case 7:
                return "随机数超时";
            case 8:
                return "随机数不匹配";
            case 9:
                return "OTA 固件长度错误";
            case 10:
                return "Reject:AlreadyRegistered（设备已注册，拒绝重新 注册）";
            case 11:
                return "Reject:NotSupport（要求特性不支持）";
            case 12:
                return "证书链校验失败";
            case 13:
                return "注册校验失败";
            case 14:
                return "登录校验不通过";
            case 15:
                return "要求通讯加密";
            // Any code outside 0..15, for example 16 or -1, lands here rather than throwing.
            default:
                return "数据异常";
        }
    }

}
