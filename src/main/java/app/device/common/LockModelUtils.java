/*
 * Answers yes/no questions about lock model strings using string switches. isSupportedLockType,
 * isSupportedLockModel and isSupportedLockVariant accept exactly the same two model strings and
 * reject all others.
 */
package app.device.common;

public class LockModelUtils {

    // 当前始终返回false
    public static boolean isLockAcn04(String modelType) {
        boolean b = false;
        // A null model string makes this switch, like the ones below, throw NullPointerException.
        switch (modelType) {
            case "lumi.lock.acn04":
                break;
        }
        return b;
    }

    // 判断两个型号的门锁， 是否是一个类型
    public static boolean isSupportedLockType(String modelType) {
        switch (modelType) {
            case "lumi.lock.acn03":
            case "lumi.lock.acn04":
                return true;
        }
        return false;
    }

    // 根据当前的门锁，型号是否支持当前版本
    public static boolean isSupportedLockModel(String modelType) {
        switch (modelType) {
            case "lumi.lock.acn03":
            case "lumi.lock.acn04":
                return true;
        }
        return false;
    }

    // 门锁变体
    public static boolean isSupportedLockVariant(String modelType) {
        switch (modelType) {
            case "lumi.lock.acn03":
            case "lumi.lock.acn04":
                return true;
        }
        return false;
    }
}
