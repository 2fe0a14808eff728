package app.meldador.model;

import a0.b.a.c;

/**
 * Carries no data; receivers treat its arrival alone as the signal.
 */
public class RefreshEvent {


    public static void post() {
        RefreshEvent event = new RefreshEvent();
        // A fresh event object is sent on each call through the shared c.f() instance.
        c.f().c(event);
    }
}
