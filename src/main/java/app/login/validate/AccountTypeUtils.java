/*
 * Classifies login accounts by integer type codes: 1 for a mobile number as judged by
 * isChiMobileNO, 16 for an e-mail address, and 0 for null or unrecognised input. Type 17 accepts
 * either a phone number or an e-mail address. The two default-type methods look up the region
 * service through ARouter and read its area code. When that service is missing or is not an
 * IRegion, both fall back to 17.
 */
package app.login.validate;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.region.IRegion;
import com.drabevan.external.utils.ValidatorUtilsKt;
import com.drabevan.module.login.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AccountTypeUtils {

    public static final int getAccountType(@Nullable String account) {
        // Input that passes neither check keeps type 0.
        int accountType = 0;
        if (account == null) {
            return 0;
        }
        if (ValidatorUtilsKt.isChiMobileNO(account)) {
            accountType = 1;
        } else if (isEmailAddress(account)) {
            accountType = 16;
        }
        return accountType;
    }

    public static final int getDefAccountType() {
        Object navigation = ARouter.getInstance().build("/region/RegionService").navigation();
        // Only "+86" yields 17 here. For example, "+1" differs from "+86" and gives 16, while
        // getRegionAccountType keeps 17 for "+1".
        return navigation != null && navigation instanceof IRegion && !Intrinsics.areEqual("+86", ((IRegion) navigation).getAreaCode()) ? 16 : 17;
    }

    public static final int getInvalidAccountHintRes(@NotNull Context context) {
        // The context is not read, so every caller gets the same resource id.
        return R.string.login_account_input_invaild;
    }

    public static final int getRegionAccountType() {
        Object navigation = ARouter.getInstance().build("/region/RegionService").navigation();
        int accountType = 17;
        if (navigation != null && navigation instanceof IRegion) {
            String areaCode = ((IRegion) navigation).getAreaCode();
            // only these area codes keep type 17 (phone or e-mail); all others are e-mail only
            switch (areaCode) {
                case "+1":
                case "+7":
                case "+82":
                case "+86":
                    break;
                default:
                    accountType = 16;
                    break;
            }
        }
        return accountType;
    }

    public static final boolean isEmailAddress(@Nullable String str) {
        if (str == null) {
            return false;
        }
        if (str.length() <= 100 && StringsKt.contains(str, "@", false) && StringsKt.contains(str, ".", false)) {
            return true;
        }
        return false;
    }
}
