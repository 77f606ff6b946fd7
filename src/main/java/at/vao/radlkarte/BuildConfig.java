package at.vao.radlkarte;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "at.salzburg.radlkarte";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "envProdSalzburg";
  public static final int VERSION_CODE = 148;
  public static final String VERSION_NAME = "8.0 (148)";
  // Field from product flavor: whitelabel
  public static final String FLAVOR_whitelabel = "salzburg";
  // Field from product flavor: environment
  public static final String FLAVOR_environment = "envProd";
}
