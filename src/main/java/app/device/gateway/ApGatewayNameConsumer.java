/*
 * Checks a bind response inside an RxJava map step by passing the value, cast to String, to
 * AddGatewayPresenterForAP.checkBindResponse and then returning it unchanged.
 */
package app.device.gateway;

import com.evririo.aqara.device.adddevicepage.gateway.AddGatewayPresenterForAP;

import io.reactivex.functions.Function;

public final class ApGatewayNameConsumer implements Function<Object, Object> {
    public static final ApGatewayNameConsumer INSTANCE = new ApGatewayNameConsumer();

    private ApGatewayNameConsumer() {
    }

    @Override
    public final Object apply(Object s) throws Exception {
        // A non-String value fails here with ClassCastException, and anything the check throws
        // becomes the stream's error.
        AddGatewayPresenterForAP.checkBindResponse((String) s);
        return s;
    }
}
