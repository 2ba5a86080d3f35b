// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this app uses.
// With no ad server, a load gets an empty banner at once and logs where a real one would show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		Log.i(AdView.class.getName(), "banner loaded (empty: no ad server)");
	}
}
