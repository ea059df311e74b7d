// Stand-in for Google's ad service (com.google.android.gms.ads), which is not rebuilt here:
// with no ad server, loadAd reports loaded at once, and show only logs what would be shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
  private String mAdUnitId;
  private AdListener mAdListener;

  public InterstitialAd(Context context) {}

  public void setAdUnitId(String adUnitId) {
    mAdUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    mAdListener = adListener;
  }

  /**
   * Calls onAdLoaded at once; Google's loads over the network, reporting later or failing.
   */
  public void loadAd(AdRequest request) {
    Log.i("Ads", "interstitial ad requested: " + mAdUnitId);
    if (mAdListener != null) {
      mAdListener.onAdLoaded();
    }
  }

  public void show() {
    Log.i("Ads", "interstitial ad shown: " + mAdUnitId);
  }
}
