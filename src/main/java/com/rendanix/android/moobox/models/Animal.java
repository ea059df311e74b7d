/*
 * Immutable record of one animal: its display name plus integer resource identifiers for its
 * picture, its sound and its background scene.
 */
package com.rendanix.android.moobox.models;

public class Animal {
  private final String mName;
  private final int mPicture;
  private final int mBackgroundPicture;
  private final int mSound;

  /**
   * Arguments run picture, sound, then background, which differs from the field order, so callers
   * must pass them in this sequence.
   */
  public Animal(String name, int picture, int sound, int backgroundPicture) {
    mName = name;
    mPicture = picture;
    mBackgroundPicture = backgroundPicture;
    mSound = sound;
  }

  public String getName() {
    return mName;
  }

  public int getPicture() {
    return mPicture;
  }

  public int getBackgroundPicture() {
    return mBackgroundPicture;
  }

  public int getSound() {
    return mSound;
  }
}
