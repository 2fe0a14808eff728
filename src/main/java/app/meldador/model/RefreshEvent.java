package app.meldador.model;

import org.greenrobot.eventbus.EventBus;

/**
 * Carries no data; receivers treat its arrival alone as the signal.
 */
public class RefreshEvent {


    public static void post() {
        RefreshEvent event = new RefreshEvent();
        // A fresh event object is sent on each call through the default EventBus.
        EventBus.getDefault().post(event);
    }
}
