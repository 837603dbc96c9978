// Stand-in for the Google Mobile Ads SDK, which no registry here serves and which is not rebuilt:
// it shows nothing, loads no ad and reaches no network.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus status);
}
