package app.arn.bridge.base

/**
 * Receives the exceptions of React Native native-module calls, when given to ArnBridge.init.
 */
interface RnExceptionListener {
    fun onException(e: Exception)
}
