package com.galdabex.ALKOBJAY;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start (see README): Robolectric hosts MainActivity as Android starts it, and this prints
 * what its screen shows. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		// The device's part: each raw track is a clip of one second.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int id : new int[] {R.id.songTitle, R.id.CurrentDuration, R.id.TotalDuration}) {
			TextView view = activity.findViewById(id);
			System.out.println(activity.getResources().getResourceEntryName(id) + ": " + view.getText());
		}
		ListView list = activity.findViewById(R.id.listView1);
		System.out.println("listView1: " + list.getAdapter().getCount() + " rows");
	}
}
