package com.talnora.xyj.sm;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
