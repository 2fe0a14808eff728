package app.login.validate;

import com.drabevan.external.utils.ValidatorUtilsKt;
import com.drabevan.module.login.R;

import app.arms.base.util.context.AppContextHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Metadata(bv = {1, 0, 3}, d1 = "\0 \n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u001a0\u0010\0\u001a\u00020\u00012\b\b\u0002\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00052\u0014\b\u0002\u0010\u0006\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\b0\u0007\u001a\u0010\u0010\t\u001a\u00020\u00012\b\u0010\n\u001a\u0004\u0018\u00010\u0005\u00a8\u0006\u000b", d2 = {"isAccountValidate",
        "", "accountType", "", "account", "", "tips", "Lkotlin/Function1;", "", "isPasswordValidate", "password",
        "module-login_debug"}, k = 2, mv = {1, 1, 15})
public final class AccountValidatorKt {
    public static boolean isAccountValidate$default(int accountType, String account, Function1 tips, int mask, Object marker) {
        if ((mask & 1) != 0) {
            accountType = AccountTypeUtils.getRegionAccountType();
        }
        if ((mask & 4) != 0) {
            tips = IgnoreTips.INSTANCE;
        }
        return isAccountValidate(accountType, account, tips);
    }

    /**
     * Account type 17 accepts a phone number or an e-mail address, any other type only an e-mail address.
     */
    public static final boolean isAccountValidate(int accountType, @Nullable String account, @NotNull Function1<? super String, Unit> tips) {
        boolean valid;
        if (accountType == 17) {
            if (!ValidatorUtilsKt.isChiMobileNO(account) && !AccountTypeUtils.isEmailAddress(account)) {
                valid = false;
            } else {
                valid = true;
            }
            if (!valid) {
                String tip = AppContextHolder.getContext().getString(R.string.login_tip_input_right_email_num);
                tips.invoke(tip);
            }
        } else {
            valid = AccountTypeUtils.isEmailAddress(account);
            if (!valid) {
                String tip = AppContextHolder.getContext().getString(R.string.login_tip_input_right_email);
                tips.invoke(tip);
            }
        }
        return valid;
    }

    public static final boolean isPasswordValidate(@Nullable String password) {
        if (password == null) {
            return false;
        }
        return password.length() >= 6;
    }
}
