/*
 * Drives MainActivity under Robolectric and checks the player screen through its widgets, menu and
 * back key, reading results from the MediaPlayer shadow, the labels and the log lines the ad
 * classes write. Each test starts from the activity that start() sets up, with every raw track
 * reported as LENGTH long. Time moves only when idle() advances the main looper, so the label
 * updates, track ends and ad counts happen at points the test chooses. The helpers idle the looper
 * after acting, so that posted work has run before the asserts.
 */
package com.galdabex.ALKOBJAY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Also the seek bar's max, and the time idle() must pass for a track to end.
	 */
	private static final int LENGTH = 185000; // "3 min, 5 sec"
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// Registered before the activity is built, so the player it prepares during setup already
		// gets this length.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void startPreparesTrackOneListsTitlesAndLoadsBanner() throws InterruptedException {
		assertNotNull(activity.getSupportActionBar());
		assertEquals(40, list().getAdapter().getCount());
		assertEquals("d01", track());
		assertFalse(activity.mp.isPlaying());
		assertEquals("3 min, 5 sec", text(R.id.TotalDuration));
		assertEquals("0 min, 0 sec", text(R.id.CurrentDuration));
		assertEquals(LENGTH, seekBar().getMax());
		// The banner's load writes exactly one log line under the AdView tag.
		assertEquals(1, ShadowLog.getLogsForTag(AdView.class.getName()).size());
		click(R.id.Play_bu);
		// The looper clock moves the player to 3000 ms, but the seek bar is fed by another thread
		// in real time, so the test waits for it and idle(0) then runs what that thread posted.
		idle(3000);
		Thread.sleep(2500); // a tick of the background thread, which sleeps 1 s between ticks
		idle(0);
		assertEquals(3000, seekBar().getProgress());
	}

	@Test
	public void pickPlaysTheTrackAndEveryThirdPickShowsTheInterstitial() {
		// Only d07 gets 65000 ms, which is 1 min, 5 sec, so the labels and max below prove they
		// come from the picked track rather than the default LENGTH.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + activity.getPackageName()
				+ "/" + R.raw.d07), new ShadowMediaPlayer.MediaInfo(65000, 0));
		MediaPlayer first = activity.mp;
		pick(7);
		// The old player is released, not reused, when a track is picked.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals("d07", track());
		assertTrue(activity.mp.isPlaying());
		assertEquals(list().getItemAtPosition(7), text(R.id.songTitle));
		assertEquals(R.drawable.puase_button, playIcon());
		assertEquals("1 min, 5 sec", text(R.id.TotalDuration));
		assertEquals(65000, seekBar().getMax());
		idle(2000);
		pick(8);
		assertEquals("0 min, 0 sec", text(R.id.CurrentDuration));
		// Picks 7 and 8 show no ad; pick 9, the third, shows one, and pick 12, the sixth, shows
		// the second.
		assertEquals(0, googleInterstitials());
		pick(9);
		assertEquals(1, googleInterstitials());
		pick(10);
		pick(11);
		pick(12);
		assertEquals(2, googleInterstitials());
	}

	@Test
	public void closingTheScreenEndsTheSeekBarThreadTheTimeLabelLoopAndTheTrack() throws InterruptedException {
		pick(4);
		controller.pause().stop().destroy();
		// Waits at most 3 s for the thread to notice the screen is gone.
		activity.mythread1.join(3000);
		assertFalse(activity.mythread1.isAlive());
		idle(0);
		// Zero means nothing is left queued on the main looper, so the repeating label update has
		// stopped.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mp).getState());
	}

	@Test
	public void playButtonStartsAndPausesTheTrack() {
		click(R.id.Play_bu);
		assertTrue(activity.mp.isPlaying());
		assertEquals(R.drawable.puase_button, playIcon());
		click(R.id.Play_bu);
		assertFalse(activity.mp.isPlaying());
		assertEquals(R.drawable.play_button, playIcon());
	}

	@Test
	public void seekButtonsAndDragMoveThePositionAndTheLabelFollows() {
		pick(3);
		idle(60000);
		assertEquals("1 min, 0 sec", text(R.id.CurrentDuration));
		// Forward adds 5000 ms: 60000 becomes 65000, and two Backward clicks then give 55000.
		click(R.id.Forward_bu);
		assertEquals(65000, activity.mp.getCurrentPosition());
		click(R.id.Backward_bu);
		click(R.id.Backward_bu);
		assertEquals(55000, activity.mp.getCurrentPosition());
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar()).getOnSeekBarChangeListener();
		// The start and stop touch calls bracket the drag, and the position takes the bar's
		// progress of 120000 when the drag stops.
		listener.onStartTrackingTouch(seekBar());
		seekBar().setProgress(120000);
		listener.onStopTrackingTouch(seekBar());
		idle(0);
		assertEquals(120000, activity.mp.getCurrentPosition());
		idle(100);
		assertEquals("2 min, 0 sec", text(R.id.CurrentDuration));
	}

	@Test
	public void seekStaysWithinTheTrack() {
		pick(3);
		idle(3000);
		// At 3000 ms a 5000 ms step back would be -2000, so the position is held at 0.
		click(R.id.Backward_bu);
		assertEquals(0, activity.mp.getCurrentPosition());
		// From 0 this plays to 183000; after pausing, a 5000 ms step forward would reach 188000
		// and is held at LENGTH.
		idle(LENGTH - 2000);
		click(R.id.Play_bu);
		click(R.id.Forward_bu);
		assertEquals(LENGTH, activity.mp.getCurrentPosition());
	}

	@Test
	public void nextAndPreviousChangeTrackAndEveryThirdChangeShowsTheInterstitial() {
		click(R.id.Next_bu);
		assertEquals("d01", track());
		assertEquals(list().getItemAtPosition(1), text(R.id.songTitle));
		click(R.id.previous_bu);
		assertEquals("d00", track());
		assertEquals(0, googleInterstitials());
		click(R.id.Next_bu);
		assertEquals(1, googleInterstitials());
	}

	@Test
	public void tracksWrapAtBothEndsAndPlaceStaysAtZero() {
		// Previous at place 0 wraps to d39, and Next at 39 wraps to d00.
		click(R.id.previous_bu);
		assertEquals("d39", track());
		click(R.id.Next_bu);
		assertEquals("d00", track());
		activity.myPlace = 39;
		// next5Secound wraps from 39 to d00 as Next does, but backword5Secound at place 0 keeps
		// place 0 and d00 instead of wrapping.
		activity.next5Secound();
		assertEquals("d00", track());
		activity.backword5Secound();
		assertEquals(0, activity.myPlace);
		assertEquals("d00", track());
	}

	@Test
	public void anEndedTrackStartsTheNextAndEverySecondAdvanceShowsTheInterstitial() {
		// Each idle(LENGTH) plays a track to its end: d36 goes to d37, d38, d39 and then wraps to
		// d00, with the ad count at 1, 1 and 2 after the first three advances.
		pick(36);
		idle(LENGTH);
		assertEquals("d37", track());
		assertTrue(activity.mp.isPlaying());
		assertEquals(1, googleInterstitials());
		idle(LENGTH);
		assertEquals(1, googleInterstitials());
		idle(LENGTH);
		assertEquals("d39", track());
		assertEquals(2, googleInterstitials());
		idle(LENGTH);
		assertEquals("d00", track());
	}

	@Test
	public void stepByPlacePlaysTheTrackAtMyPlace() {
		// These methods step myPlace by one track and play it; they do not seek within a track.
		activity.next5Secound();
		activity.next5Secound();
		assertEquals("d02", track());
		activity.backword5Secound();
		assertEquals(1, activity.myPlace);
		assertEquals("d01", track());
	}

	@Test
	public void menuOpensTheStorePagesAndTheShareChooser() {
		select(R.id.otherApps);
		Intent other = nextStarted();
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=example-developer", other.getDataString());
		select(R.id.rateApp);
		assertEquals("market://details?id=com.galdabex.ALKOBJAY", nextStarted().getDataString());
		select(R.id.shareApp);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String subject = send.getStringExtra(Intent.EXTRA_SUBJECT);
		assertFalse(subject.isEmpty());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(subject));
	}

	@Test
	public void rateAppOpensTheWebPageWhenNoAppTakesMarket() {
		// With this set, a started intent that no activity resolves fails, so the market link
		// fails and only the registered http page can open.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.galdabex.ALKOBJAY"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		select(R.id.rateApp);
		assertEquals(web.getData(), nextStarted().getData());
	}

	@Test
	public void exitYesStopsPlaybackEndsTheAppAndShowsTheFacebookInterstitial() {
		pick(4);
		AlertDialog dialog = exitDialog();
		assertEquals("الخروج من التطبيق", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mp).getState());
		Intent started = nextStarted();
		assertEquals(fresit.class.getName(), started.getComponent().getClassName());
		// fresit finishes in onCreate, so building it is enough to see the app close.
		assertTrue(Robolectric.buildActivity(fresit.class, started).create().get().isFinishing());
		assertEquals(1, ShadowLog.getLogsForTag(com.facebook.ads.InterstitialAd.class.getName()).size());
	}

	@Test
	public void exitNoClosesTheDialogAndChangesNothing() {
		pick(4);
		AlertDialog dialog = exitDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertTrue(activity.mp.isPlaying());
		assertNull(nextStarted());
		assertFalse(activity.isFinishing());
	}

	/**
	 * The back key shows the exit dialog rather than leaving at once.
	 */
	private AlertDialog exitDialog() {
		activity.onBackPressed();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void pick(int position) {
		// The position also serves as the row id; no row view is passed.
		list().performItemClick(null, position, position);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle(0);
	}

	private void select(int id) {
		idle(20);
		// The appcompat action bar is a Toolbar, and performIdentifierAction runs the item as a
		// tap would.
		Toolbar actionBar = activity.findViewById(androidx.appcompat.R.id.action_bar);
		actionBar.getMenu().performIdentifierAction(id, 0);
		idle(0);
	}

	private void idle(long ms) {
		// Runs every task due within this span on the paused main looper; the player's simulated
		// position moves with the same clock, as the seek tests show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private Intent nextStarted() {
		// Each call removes the intent it returns, and gives null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The name of the raw track that the player holds. */
	private String track() {
		// The shadow records the raw resource id that the player's source was set from.
		return activity.getResources().getResourceEntryName(shadowOf(activity.mp).getSourceResId());
	}

	private int playIcon() {
		// The id of the drawable resource the button currently shows.
		return shadowOf(((ImageView) activity.findViewById(R.id.Play_bu)).getDrawable()).getCreatedFromResId();
	}

	private int googleInterstitials() {
		// The Google interstitial writes one log line per show(), and the lines add up over the
		// whole test.
		return ShadowLog.getLogsForTag(com.google.android.gms.ads.InterstitialAd.class.getName()).size();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ListView list() {
		return activity.findViewById(R.id.listView1);
	}

	private SeekBar seekBar() {
		return activity.findViewById(R.id.ProgressBar);
	}
}
