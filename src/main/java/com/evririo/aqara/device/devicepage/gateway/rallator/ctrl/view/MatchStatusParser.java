/*
 * Turns a JSON device-property reply into its match_status code as a string and rejects a code of
 * 0 with ApiException2, code 4. A missing match_status field reads as 0 and is rejected too. The
 * Object overload casts its input to String.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import com.alibaba.fastjson.JSON;

import app.net.error.ApiException2;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MatchStatusParser<T, R>
        implements Function {
    public static final MatchStatusParser INSTANCE = new MatchStatusParser<>();


    public final @NotNull
    String apply(@Nullable String it) throws ApiException2 {
        int code = JSON.parseObject(it).getIntValue("match_status");
        if (code == 0) {
            throw new ApiException2(4, "error attr");
        } else {
            return String.valueOf(code);
        }
    }

    @Override
    public Object apply(Object o) throws ApiException2 {
        return apply((String) o);
    }
}
