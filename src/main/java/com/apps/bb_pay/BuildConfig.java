package com.apps.bb_pay;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
