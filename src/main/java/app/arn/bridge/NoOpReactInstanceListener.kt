/*
 * Listener that does nothing when the React context is initialized.
 */
package app.arn.bridge

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext

object NoOpReactInstanceListener : ReactInstanceManager.ReactInstanceEventListener {
    override fun onReactContextInitialized(context: ReactContext) {

    }

}
