// Stand-in for the Google Mobile Ads SDK, which no registry here serves and which is not rebuilt:
// it shows nothing, loads no ad and reaches no network.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
	private InterstitialAd() {
	}

	/** No ad service here: the callback always hears that no ad loaded. */
	public static void load(Context context, String adUnitId, AdRequest request,
			InterstitialAdLoadCallback callback) {
		callback.onAdFailedToLoad(new LoadAdError("No ad service"));
	}
}
