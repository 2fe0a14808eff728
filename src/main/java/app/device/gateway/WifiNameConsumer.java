/*
 * Runs LanDeviceJoinPresenter.checkResponse on a String value inside an RxJava map step and passes
 * the value through unchanged.
 */
package app.device.gateway;

import io.reactivex.functions.Function;

public final class WifiNameConsumer implements Function<Object, Object> {
    public static final WifiNameConsumer INSTANCE = new WifiNameConsumer();

    private WifiNameConsumer() {
    }

    @Override
    public final Object apply(Object s) throws Exception {
        // A failure from the check, or from the cast, becomes the stream's error.
        LanDeviceJoinPresenter.checkResponse((String) s);
        return s;
    }
}
