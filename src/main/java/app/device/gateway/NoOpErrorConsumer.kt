/*
 * Error consumer for RxJava subscriptions that does nothing with the throwable.
 */
package app.device.gateway

import io.reactivex.functions.Consumer

object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) { }
}
