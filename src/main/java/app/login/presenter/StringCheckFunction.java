/*
 * Rx map step that hands each String response to AccountHelper.applyAvatarResponse and emits it
 * unchanged; INSTANCE is the single shared object.
 */
package app.login.presenter;

import io.reactivex.functions.Function;

/**
 * 检查返回
 */
public final class StringCheckFunction implements Function {
    @Override
    public final Object apply(Object value) throws Exception {
        String response = (String)value;
        AccountHelper.applyAvatarResponse(response);
        return response;
    }

    public static final StringCheckFunction INSTANCE;

    private StringCheckFunction() {
    }

    static {
        INSTANCE = new StringCheckFunction();
    }
}
