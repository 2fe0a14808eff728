package app;

/**
 * The go-between of the React Native layer and the native side that PreLoadManager holds while it
 * prepares the hot bundles. No caller asks anything of it yet.
 */
public final class NativeMediator {
}
