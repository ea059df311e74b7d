/*
 * Wraps one SharedPreferences so callers read typed values with fixed defaults and write one key
 * at a time, each write opening its own editor and committing it before returning.
 */
package com.rendanix.android.moobox.preferences;

import android.content.SharedPreferences;

/**
 * Reads and writes the app's flags and counters in the SharedPreferences that the activity hands
 * in. A key never written reads as false or 0, and each setKey is stored at once.
 */
public class AndroidPreferences {
  private final SharedPreferences mPreferences;

  public AndroidPreferences(SharedPreferences preferences) {
    mPreferences = preferences;
  }

  public boolean getBoolean(String key) {
    return mPreferences.getBoolean(key, false);
  }

  public int getInt(String key) {
    return getInt(key, 0);
  }

  /**
   * The one-argument getInt passes 0 here, so a caller that needs to tell "never written" from a
   * stored 0 must pass a default the app never stores, such as -1.
   */
  public int getInt(String key, int defaultValue) {
    return mPreferences.getInt(key, defaultValue);
  }

  public long getLong(String key) {
    return mPreferences.getLong(key, 0L);
  }

  public void setKey(String key, boolean value) {
    // commit writes synchronously, so a read straight after this call sees the new value, even
    // through another instance over the same preferences file.
    mPreferences.edit().putBoolean(key, value).commit();
  }

  public void setKey(String key, int value) {
    mPreferences.edit().putInt(key, value).commit();
  }

  public void setKey(String key, long value) {
    mPreferences.edit().putLong(key, value).commit();
  }
}
