/*
 * Build settings for the camera module. The enabled flag is parsed from the text "true", so its
 * value is true.
 */
package app.camera;

public final class CameraConfig {
    public static final boolean enabled = Boolean.parseBoolean("true");
    public static final String distributionChannel = "maven";
    public static final String buildType = "debug";
    public static final String packageName = "com.drabevan.api.camera";
}
