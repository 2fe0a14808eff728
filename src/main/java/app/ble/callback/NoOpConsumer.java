/*
 * Discards every byte array it receives; one shared instance serves all callers.
 */
package app.ble.callback;

import io.reactivex.functions.Consumer;

public final class NoOpConsumer<T> implements Consumer<byte[]> {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer<>();

    @Override
    public final void accept(byte[] bytes) {
    }
}
