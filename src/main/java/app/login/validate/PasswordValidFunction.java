/*
 * Turns password text into a Boolean for Transformations.map. A password is valid when it is
 * non-null and at least six characters long: "abc123" passes, "abc12" fails.
 */
package app.login.validate;

import androidx.arch.core.util.Function;

public final class PasswordValidFunction<I, O> implements Function {
    public static final PasswordValidFunction passwordValidator = new PasswordValidFunction<>();

    public final boolean isPasswordValid(String password) {
        return AccountValidatorKt.isPasswordValidate(password);
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object value) {
        return Boolean.valueOf(isPasswordValid((String) value));
    }
}
