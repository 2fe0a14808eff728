/*
 * Consumer for RxJava error callbacks that discards every throwable it receives.
 */
package app.device.gateway

import io.reactivex.functions.Consumer

object ErrorIgnoringConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        // ignore error.
    }
}
