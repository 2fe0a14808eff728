/*
 * A shared Consumer for the disable-sub-device response that does nothing with it. It is passed to
 * subscribe, so the reply is simply discarded.
 */
package com.evririo.aqara.viewmodel;

import com.drabevan.external.http.ApiResponseWithJava;

import io.reactivex.functions.Consumer;

public final class DisableSubDeviceConsumer<T> implements Consumer<ApiResponseWithJava<String>> {
    public static final DisableSubDeviceConsumer INSTANCE = new DisableSubDeviceConsumer();

    @Override
    public final void accept(ApiResponseWithJava<String> response) {}
}
