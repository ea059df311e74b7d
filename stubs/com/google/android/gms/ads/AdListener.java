// Stand-in for Google's ad service (com.google.android.gms.ads), which is not rebuilt here:
// the app's listeners override onAdLoaded.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; Google's AdListener also has callbacks such as onAdFailedToLoad and
 * onAdClosed.
 */
public abstract class AdListener {
  public void onAdLoaded() {}
}
