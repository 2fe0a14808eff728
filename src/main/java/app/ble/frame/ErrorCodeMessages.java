/*
 * Maps numeric BLE status codes to fixed Chinese text through one shared instance that holds no
 * state. getErrorMessage covers the full code set and getShortErrorMessage covers a small
 * four-value set. Both return the same fallback text for any code they do not list, so neither
 * ever returns null.
 */
package app.ble.frame;

import org.jetbrains.annotations.NotNull;

/**
 * Chinese descriptions for BLE error codes.
 */
public final class ErrorCodeMessages {

    /**
     * The class has no fields to change, so this single instance can be shared by every caller.
     */
    public static final ErrorCodeMessages INSTANCE = new ErrorCodeMessages();

    @NotNull
    public final String getErrorMessage(int code) {
        // Codes 0 through 15 and 17 through 22 each have their own text. Code 16, negative values
        // and anything above 22 all fall through to the default branch.
        switch (code) {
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
            case 17:
                return "发送超时";
            case 18:
                return "断开连接";
            case 19:
                return "参数异常";
            case 20:
                return "bindKey 过期";
            case 21:
                return "发送入网信息失败";
            case 22:
                return "发送入网信息超时";
            default:
                return "数据异常";
        }
    }

    @NotNull
    public final String getShortErrorMessage(int code) {
        // Only codes 0 to 3 are mapped here. Codes 1 to 3 carry different text than the same
        // numbers get in getErrorMessage, so a code must be passed to the method that matches
        // where it came from.
        switch (code) {
            case 0:
                return "成功";
            case 1:
                return "长度错误";
            case 2:
                return "数据错误";
            case 3:
                return "参数错误";
            default:
                return "数据异常";
        }
    }
}
