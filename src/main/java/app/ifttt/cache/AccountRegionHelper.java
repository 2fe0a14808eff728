/*
 * Classifies an account string as a phone account (0x01), an email account (0x10) or neither
 * (0x00), and maps the country code that RegionHelper reports for the context to one of two flags,
 * 0x11 or 0x10; it also returns the string resource id for the invalid-input hint.
 */
package app.ifttt.cache;

import android.content.Context;

import com.evririo.aqara.R;

import app.device.util2.DateUtils3;
import app.locale.RegionHelper;

/**
 * 区域代码类
 */
public class AccountRegionHelper {

    /**
     * 获取 账号类型
     *
     * @param account 账号
     */
    public static int getAccountType(String account) {
        // A null account yields 0x00, the same value as a string that passes neither check.
        if (account == null) {
            return 0x00;
        } else {
            // The phone test runs first, so a string that satisfies both checks gets 0x01.
            if (DateUtils3.isPhoneAccount(account)) {
                return 0x01;
            } else if (DateUtils3.isEmailAccount(account)) {
                return 0x10;
            }
        }
        return 0x00;
    }

    /**
     * 区域代码
     *
     * @param context 上下文
     */
    public static int getRegionCodeType(Context context) {
        if (context == null) {
            return 0x10;
        }
        String codeType = RegionHelper.getPhoneCountryCode(context);
        // The codes "+86", "+7", "+1" and "+82" all yield 0x11; any other code, including null,
        // falls through to 0x10, the same value as a null context.
        if ("+86".equals(codeType)) {
            return 0X11;
        } else if ("+7".equals(codeType)) {
            return 0X11;
        } else if ("+1".equals(codeType)) {
            return 0X11;
        } else if ("+82".equals(codeType)) {
            return 0X11;
        }
        return 0x10;
    }

    /**
     * 判断中国区域
     */
    public static int getChinaCodeType(Context context) {
        if (context == null) {
            return 0x10;
        }
        String code = RegionHelper.getPhoneCountryCode(context);
        // Only "+86" gives 0x11 here, so "+1" gives 0x11 from getRegionCodeType but 0x10 from this
        // method.
        if ("+86".equals(code)) {
            return 0x11;
        } else {
            return 0x10;
        }
    }

    /**
     * 输入错误时提示
     *
     * @param context 上下文
     */
    public static int getInvalidInputHint(Context context) {
        return R.string.account_input_invaild;
    }

}
