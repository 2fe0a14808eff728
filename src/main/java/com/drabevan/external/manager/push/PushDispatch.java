/*
 * Forwards each push event to the callbacks that PushManager's instance returns from
 * getAllCallback, with one method per event kind. Every method loops over a fresh copy of that
 * list and passes the context and payload through unchanged. The shared instance comes from
 * Companion, a SingletonHolder built on the private constructor.
 */
package com.drabevan.external.manager.push;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.SingletonHolder;

/**
 * Hands each push the receiver gets on to every IPushCallBack registered with PushManager.
 */
public final class PushDispatch {
    @NotNull
    public static final PushDispatch.Companion Companion = new PushDispatch.Companion();

    private PushDispatch() {
    }

    /**
     * The copy keeps changes to PushManager's callbacks made during dispatch out of the loop in
     * progress, and each dispatch takes a new copy.
     */
    private List<IPushCallBack> callBacks() {
        return new ArrayList<>(PushManager.Companion.getInstance().getAllCallback());
    }

    public final void onMessage(@NotNull Context context, @NotNull Push.Message message) throws org.json.JSONException {
        for (IPushCallBack callBack : callBacks()) {
            // a callback that fails on the message (the camera module's reads its result as JSON)
            // leaves it to the others all the same
            try {
                callBack.onMessage(context, message);
            } catch (org.json.JSONException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike onMessage, nothing is caught here, so a callback that throws ends the loop and later
     * callbacks miss this notification; the other notification methods below behave the same way.
     */
    public final void onNotification(@NotNull Context context, @NotNull Push.Notification notification) {
        for (IPushCallBack callBack : callBacks()) {
            callBack.onNotification(context, notification);
        }
    }

    public final void onNotificationReceivedInApp(@Nullable Context context, @NotNull Push.Notification notification) {
        for (IPushCallBack callBack : callBacks()) {
            callBack.onNotificationReceivedInApp(context, notification);
        }
    }

    public final void onNotificationRemoved(@Nullable Context context, @NotNull Push.Notification notification) {
        for (IPushCallBack callBack : callBacks()) {
            callBack.onNotificationRemoved(context, notification);
        }
    }

    public final void onNotificationOpened(@NotNull Context context, @NotNull Push.Notification notification) {
        for (IPushCallBack callBack : callBacks()) {
            callBack.onNotificationOpened(context, notification);
        }
    }

    public final void onNotificationClickedWithNoAction(@NotNull Context context, @NotNull Push.Notification notification) {
        for (IPushCallBack callBack : callBacks()) {
            callBack.onNotificationClickedWithNoAction(context, notification);
        }
    }

    /**
     * Gives SingletonHolder the private constructor as its factory, so outside code reaches the
     * instance through Companion.
     */
    public static final class Companion extends SingletonHolder<PushDispatch> {
        public Companion() {
            super(PushDispatch::new);
        }
    }
}
