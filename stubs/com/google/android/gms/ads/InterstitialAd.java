// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this app uses.
// With no ad server, a load succeeds at once with an empty ad, which show() closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i(InterstitialAd.class.getName(), "interstitial shown (empty: no ad server)");
		loaded = false;
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}
}
