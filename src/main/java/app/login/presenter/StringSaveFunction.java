/*
 * Rx map step that passes its stored string and each String value to AccountHelper.applyNickName,
 * then emits the stored string in place of the value.
 */
package app.login.presenter;

import io.reactivex.functions.Function;

public final class StringSaveFunction implements Function {
    private final String str;

    @Override
    public final Object apply(Object value) throws Exception {
        String saved = this.str;
        AccountHelper.applyNickName(saved, (String)value);
        return saved;
    }

    public StringSaveFunction(String str) {
        this.str = str;
    }
}
