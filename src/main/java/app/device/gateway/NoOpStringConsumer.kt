/*
 * String consumer for RxJava subscriptions that ignores each emitted value.
 */
package app.device.gateway

import io.reactivex.functions.Consumer

object NoOpStringConsumer : Consumer<String> {
    override fun accept(t: String?) { }
}
