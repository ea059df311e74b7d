/*
 * Read-only holder pairing an application's name and store URI with an image resource identifier
 * and an integer star value.
 */
package com.rendanix.android.moobox.models;

public class ApplicationModel {
  private String mUri;
  private String mName;
  private int mImageDrawable;
  private int mStar;

  public ApplicationModel(String name, int image, String uri, int star){
    mImageDrawable = image;
    mName = name;
    mUri = uri;
    mStar = star;
  }

  public String getUri(){
    return mUri;
  }

  public int getImageDrawable(){
    return mImageDrawable;
  }

  public String getName(){
    return mName;
  }
  
  public int getStar(){
    return mStar;
  }
}
