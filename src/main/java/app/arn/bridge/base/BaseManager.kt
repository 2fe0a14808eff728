package app.arn.bridge.base

/**
 * Base of the sub-managers that ArnBridge creates at start and destroys with itself.
 */
abstract class BaseManager : ManagerLifeCycle
