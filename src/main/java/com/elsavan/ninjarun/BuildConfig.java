package com.elsavan.ninjarun;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
