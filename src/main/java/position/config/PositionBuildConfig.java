/*
 * Holds fixed build values for the position module: identifiers, version name 1.0.0 with version
 * code 1, and switches for mock data, tips and home sync.
 */
package position.config;

public final class PositionBuildConfig {
    public static final boolean debug = false;
    public static final String applicationId = "com.drabevan.module.position";
    /**
     * Holds the same value as applicationId.
     */
    @Deprecated
    public static final String libraryPackageName = "com.drabevan.module.position";
    public static final String buildType = "debug";
    public static final String flavor = "";
    public static final int versionCode = 1;
    public static final String versionName = "1.0.0";
    public static final boolean useMockData = false;
    public static final boolean showTips = true;
    public static final boolean enableHomeSync = true;
}
