/*
 * Build constants for the package name, build type, flavor and version. DEBUG is parsed from the
 * literal "true", so it is true in this build.
 */
package camera.intent;

public final class AppConfig {
    public static final String PACKAGE_NAME = "com.drabevan.module.lock.camera";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.drabevan.module.lock.camera";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    // version
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
