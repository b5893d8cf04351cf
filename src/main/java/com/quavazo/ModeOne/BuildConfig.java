package com.quavazo.ModeOne;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
