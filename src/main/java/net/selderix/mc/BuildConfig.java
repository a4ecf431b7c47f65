package net.selderix.mc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "net.selderix.orfeo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MissK";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
  public static final boolean FORCEUPDATE = false;
  public static final int ID = 345;
  public static final int PROJECT = 1311;
}
