package app.lock.camera.auth2

/**
 * Each call builds a new LockCameraApi, so callers never share one instance.
 */
object CompanionFactory : () -> LockCameraApi {
    override fun invoke() = LockCameraApi()
}
