package ru.garvefen.mobilebank.android;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.bpc.mobilebank.turkmenbashybank";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "turkmenbashyTurkmenbashyprod";
  public static final int VERSION_CODE = 240712;
  public static final String VERSION_NAME = "1.20.0";

  public static final boolean DEBUG = false;

  public static final String BANK_CODE = "turkmenbashy";
  public static final String FLAVOR_CODE = "turkmenbashyprod";
  public static final String[] LANGUAGES = {"ru","en"};
}
