// Stand-in for Google's ad service (com.google.android.gms.ads), which is not rebuilt here:
// a request carries nothing, since there is no ad server to send it to.
package com.google.android.gms.ads;

public class AdRequest {

  /**
   * Google's Builder also takes keywords and test devices; here it only builds.
   */
  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
