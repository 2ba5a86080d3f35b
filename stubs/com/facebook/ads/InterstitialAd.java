// Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members this app uses.
// With no ad server, a load succeeds at once with an empty ad.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
	private InterstitialAdListener adListener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		adListener.onAdLoaded(this);
	}

	public void show() {
		Log.i(InterstitialAd.class.getName(), "interstitial shown (empty: no ad server)");
	}
}
