package app.device.gateway;

import s.a.x0.o_2;

/**
 * Stateless singleton stage that runs the join check and passes the input through unchanged.
 */
public final class WifiNameConsumer implements o_2 {
    public static final WifiNameConsumer INSTANCE = new WifiNameConsumer();

    private WifiNameConsumer() {
    }

    @Override
    public final Object apply(Object s) throws Exception {
        LanDeviceJoinPresenter.checkResponse((String) s);
        return s;
    }
}
