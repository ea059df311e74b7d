package com.rendanix.android.moobox;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
