/*
 * Build settings for the position module as static constants.
 */
package app.position;

public final class PositionConfig {
    /**
     * Parsed when the class loads, so the value is true but is not a compile-time constant;
     * callers read it from this class instead of having it copied into their code.
     */
    public static final boolean enabled = Boolean.parseBoolean("true");

    public static final String distributionChannel = "";

    public static final String buildType = "debug";

    public static final String packageName = "com.drabevan.api.position";

    /**
     * @deprecated Use {@link #packageName} instead.
     */
    @Deprecated
    public static final String legacyPackageName = packageName;

    public static final int versionCode = 1;

    public static final String versionName = "1.0.0";

}
