/*
 * A shared Consumer for the enable-sub-device response with an empty body. Subscribing with it
 * ignores whatever the server returns.
 */
package com.evririo.aqara.viewmodel;

import com.drabevan.external.http.ApiResponseWithJava;

import io.reactivex.functions.Consumer;

public final class EnableSubDeviceConsumer<T> implements Consumer<ApiResponseWithJava<String>> {
    public static final EnableSubDeviceConsumer INSTANCE = new EnableSubDeviceConsumer();

    @Override
    public final void accept(ApiResponseWithJava<String> response) {}
}
