/*
 * Build settings for the camera module, held as constants.
 */
package camera.ui;

/**
 * 获取BuildConfig 配置
 * */

public final class CameraBuildConfig {
    public static final String PACKAGE_NAME = "com.drabevan.module.camera";
    public static final String BUILD_TYPE = "debug";
    public static final String BUILD_SOURCE = "maven";
    /**
     * Parsed from the literal "true", so always true.
     */
    public static final boolean ENABLED = Boolean.parseBoolean("true");
}
