/*
 * Turns a pair of account type and account text into a Boolean so it can drive
 * Transformations.map. Mask 4 keeps the given type and substitutes IgnoreTips, so no message is
 * shown.
 */
package app.login.validate;

import androidx.arch.core.util.Function;

import kotlin.Pair;

public final class AccountValidFunction<I, O> implements Function {
    public static final AccountValidFunction accountValidator = new AccountValidFunction<>();

    public final boolean isAccountValid(Pair<Integer, String> pair) {
        return AccountValidatorKt.isAccountValidate$default(pair.getFirst().intValue(), pair.getSecond(), null, 4, null);
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object value) {
        return Boolean.valueOf(isAccountValid((Pair) value));
    }
}
