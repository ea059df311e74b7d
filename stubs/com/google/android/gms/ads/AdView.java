// Stand-in for Google's ad service (com.google.android.gms.ads), which is not rebuilt here:
// an empty banner view that logs each request it would send.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Only logs; Google's AdView fetches and displays an ad.
   */
  public void loadAd(AdRequest request) {
    Log.i("Ads", "banner ad requested");
  }
}
