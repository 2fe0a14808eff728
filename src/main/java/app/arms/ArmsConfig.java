/*
 * Fixed build settings for the arms module as static constants: whether it is enabled, its
 * distribution channel, build type, package name and version.
 */
package app.arms;

public final class ArmsConfig {
    /**
     * As a compile-time constant, this false value is copied into any code that reads it.
     */
    public static final boolean enabled = false;

    public static final String distributionChannel = "";

    public static final String buildType = "debug";

    public static final String packageName = "com.drabevan.arms";

    /**
     * @deprecated Use {@link #packageName} instead.
     */
    @Deprecated
    public static final String legacyPackageName = packageName;

    public static final int versionCode = 1;

    public static final String versionName = "1.0.0";

    public static final boolean buildFlagDisabled = false;

    public static final boolean buildFlagEnabled = true;

    public static final boolean extraBuildFlagEnabled = true;

}
