package app.login;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drabevan.module.login";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean ENABLE_DEBUG_TOOLS = false;
  public static final boolean ENABLE_PRIVACY_CHECK = true;
  public static final boolean ENABLE_ANALYTICS = true;
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.drabevan.module.login";
}
