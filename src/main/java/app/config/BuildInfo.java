/*
 * Holds build settings as compile-time constants, so callers compiled against them inline the
 * values rather than reading this class.
 */
package app.config;

public final class BuildInfo {
    public static final boolean IS_DEBUG = false;
    public static final String APPLICATION_ID = "com.drabevan.commonui";
    /**
     * Carries the same value as APPLICATION_ID.
     */
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "com.drabevan.commonui";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final boolean IS_TEST = false;
    public static final boolean ENABLE_LOGGING = true;
    public static final boolean ENABLE_ANALYTICS = true;
}
