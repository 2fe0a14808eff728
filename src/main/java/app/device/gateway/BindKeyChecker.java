/*
 * Checks a device join-state response inside an Rx map step and passes the string through
 * unchanged when its JSON "code" is present and is neither 1 nor 2. In every other case it throws
 * ApiException2, which lets an upstream retryWhen poll again. Empty input, unparsable JSON, a
 * missing code and code 1 all become error code 4, while code 2 becomes error code 2.
 */
package app.device.gateway;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.net.error.ApiException2;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Turns an empty or unparsable join-state response, or one whose code is missing, 1 or 2, into an error.
 */
public final class BindKeyChecker < T, R > implements Function < String, String > {
    public static final BindKeyChecker INSTANCE = new BindKeyChecker<>();

    @NotNull
    @Override
    public String apply(@NotNull String s) throws ApiException2 {
        if (TextUtils.isEmpty(s)) {
            throw new ApiException2(4, s);
        } else {
            try {
                JSONObject jsonObject = JSON.parseObject(s);
                Integer code = jsonObject.getInteger("code");
                if (code == null || code.intValue() == 1) {
                    throw new ApiException2(4, s);
                }

                if (code.intValue() == 2) {
                    throw new ApiException2(2, s);
                }

                return s;
            } catch (JSONException e) {
                throw new ApiException2(4, s);
            }
        }
    }
}
