package app.home.ui;

import app.position.state.SelectState;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the address picker that the located address could not be looked up (a network failure).
 */
public final class LocationErrorConsumer implements Consumer<Throwable> {

    public static final LocationErrorConsumer INSTANCE = new LocationErrorConsumer();

    private LocationErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) {
        SelectState state = new SelectState();
        state.setNetError(true);
        EventBus.getDefault().post(state);
    }
}
