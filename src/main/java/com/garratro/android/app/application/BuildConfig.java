package com.garratro.android.app.application;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ru.garvefen.mobilebank.bpc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "alpAlpprod";
  public static final int VERSION_CODE = 2024111115;
  public static final String VERSION_NAME = "1.29.1";
  public static final String DEFAULT_LOCALE = null;
  public static final String[] LOCALES = "[en, ar_DZ, fr]".substring(1, "[en, ar_DZ, fr]".length()-1).split(", ");
  // Fields from product flavor: alp
  public static final String FLAVOR_bank = "alp";
  // Fields from product flavor: alpprod
  public static final String FLAVOR_service = "alpprod";
}
