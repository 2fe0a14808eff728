package account.build;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drabevan.module.account";
  @Deprecated
  public static final String APPLICATION_ID_LEGACY = "com.drabevan.module.account";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean FIRST_CUSTOM_FLAG = false;
  public static final boolean SECOND_CUSTOM_FLAG = true;
  public static final boolean THIRD_CUSTOM_FLAG = true;
}
