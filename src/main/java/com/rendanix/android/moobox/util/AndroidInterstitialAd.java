/*
 * Loads an interstitial ad and shows it as soon as it finishes loading. The preferences
 * constructor counts its own calls and loads an ad only on every third one. The single-argument
 * constructor loads an ad on every call and leaves preferences null.
 */
package com.rendanix.android.moobox.util;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rendanix.android.moobox.R;
import com.rendanix.android.moobox.preferences.AndroidPreferences;

public class AndroidInterstitialAd {
	
	private Activity context;
	private InterstitialAd interstitial;
	private AndroidPreferences preferences;

	
	public AndroidInterstitialAd(Activity activityContext, AndroidPreferences androidPreferences){
		preferences = androidPreferences;
		context = activityContext;

		// A missing count reads as 0. The count is stored after incrementing, so it survives
		// between constructions.
		int launch_count = preferences.getInt("interstitial_ad_launch_count", 0);
		launch_count++;
  	preferences.setKey("interstitial_ad_launch_count", launch_count);
  	// If the limit is exceeded we set it to 0
		if (launch_count >= 3) {
			// Trace: calls one and two store 1 and 2. Call three reaches 3, stores 0 here and
			// loads an ad, and then the cycle repeats.
			preferences.setKey("interstitial_ad_launch_count", 0);
			
			// Create an ad.
      interstitial = new InterstitialAd(context);
      interstitial.setAdUnitId(context.getResources().getString(R.string.app_interstitial_ads));

      // The ad is shown from the load callback rather than right after loadAd, because loading
      // finishes later.
      interstitial.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
            interstitial.show();
          }
      });
      

      
      // Create ad request.
      AdRequest adRequest = new AdRequest.Builder().build();
      // Begin loading your interstitial.
      interstitial.loadAd(adRequest);
		}
	}

	
	/**
	 * Loads and shows an ad with no launch counting, so every construction requests one.
	 */
	public AndroidInterstitialAd(Activity activityContext){
		context = activityContext;

		// Create an ad.
    interstitial = new InterstitialAd(context);
    interstitial.setAdUnitId(context.getResources().getString(R.string.app_interstitial_ads));

    interstitial.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
          interstitial.show();
        }
    });
    

    
    // Create ad request.
    AdRequest adRequest = new AdRequest.Builder().build();
    // Begin loading your interstitial.
    interstitial.loadAd(adRequest);
	}
}
