package com.galdabex.ALKOBJAY;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that the exit dialog leads to: it ends the app by closing its task, MainActivity with it.
 */
public class fresit extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishAffinity();
	}
}
