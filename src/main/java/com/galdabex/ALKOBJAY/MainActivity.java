/*
 * Plays 40 bundled audio tracks, picked from a list or stepped through with next and previous
 * buttons, and advances on its own when a track ends, while showing elapsed time, total time and a
 * seek bar. playSong is the one place that swaps the MediaPlayer: it releases the old player,
 * creates one for resourseID[index], starts it, refreshes the title and time labels and attaches a
 * new completion listener. Two repeating tasks keep the screen current: UpdateSongTime on the main
 * Handler refreshes the elapsed label every 100 ms, and the mythread loop posts a seek bar update
 * each second. Track changes count up the shared adsnext counter, which decides when an
 * interstitial is shown. A banner loads at start, and confirming exit loads a com.facebook.ads
 * interstitial and shows it once it loads.
 */
package com.galdabex.ALKOBJAY;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements InterstitialAdListener {
	private AdView adView;
	/**
	 * Main-thread handler that runs UpdateSongTime; onDestroy removes its pending callbacks.
	 */
	private Handler myHandler = new Handler();
	private TextView CurrentDuration,TotalDuration,songTitle;
	private ImageView Play_bu,Forward_bu,Backward_bu,Next_bu,previous_bu;
	private ListView mainList;
    private InterstitialAd interstitialAd;
	SeekBar ProgressBar;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	AdRequest adRequest;
	private AdView mAdView;
	private com.google.android.gms.ads.InterstitialAd mInterstitial;
	/**
	 * Counts track changes toward the next interstitial. It starts at 1 and goes back to 1 after
	 * each display attempt, so with %3 the counter runs 1, 2, 3 and the third change shows an ad.
	 */
	int adsnext = 1;
	/**
	 * Track index used only by next5Secound and backword5Secound, separate from currentSongIndex1.
	 */
	int myPlace=0;
	/**
	 * Milliseconds the forward button adds to the position.
	 */
	private int ForwardTime = 5000;
	/**
	 * Milliseconds the backward button subtracts from the position.
	 */
	private int BackwardTime = 5000;
	/**
	 * Latest seek bar value, applied to the player when the thumb is released.
	 */
	int seekProgress=0;
	/**
	 * Index of the playing track in ListContent and resourseID; each caller sets it right after
	 * calling playSong.
	 */
	private int currentSongIndex1 = 0;
	MediaPlayer mp =new MediaPlayer();
	/**
	 * Track count used for wrap-around; it must equal the length of ListContent and resourseID,
	 * which is 40.
	 */
	private int size = 40;
	private double startTime = 0;
	private double finalTime = 0;
	/**
	 * Static, so it keeps its value across recreations of this activity within the same process;
	 * it becomes 1 after the first onCreate.
	 */
	public static int oneTimeOnly1;
	mythread mythread1;
	/**
	 * Titles shown in the list and in songTitle; entry i belongs to the audio in resourseID[i].
	 */
	private final String[] ListContent = {
			"يا طير طاير  جواب على حدود الصحب", // 0
			"حدود الصحب ", // 1
			"الزمن واصحابه  ", // 2
			"غياب الاخ", // 3
			"سهام الزمن", // 4
			"  الصديق الوفي ", // 5
			"اح في اح من غدر البشر ", // 6
			"رساله عاجله ", // 7
			" افخر بصحب من اجمل الشيلات  ", // 8
			"قصيده سجين", // 9
			" المليح المخضب", // 10
			" جروح الوقت", // 11
			" يستحيل انساك والله مستحيل", // 12
			" حروف من ذهب", // 13
			" في ذمة الزين", // 14
			"\u064a\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u062f \u0627\u0644\u062e\u064a\u0627\u0646\u0647", // 15
			"الجيد يتحمل  ", // 16
			"الحب والحرب  ", // 17
			"العيب الاسود  ", // 18
			"المقادير مكتوبه ", // 19
			"ايام كان اليمن", // 20
			"با الاجواد معجب  ", // 21
			"حزن وسط قلبي حزينه جدا  ", // 22
			"غاثي وسهران", // 23
			"غبن قلبي", // 24
			" فاجعه هزت الوجدان ", // 25
			" لاعشت في ارضي ولا قلبي افتهن  ", // 26
			" له الموت من يفسل ويجعل له العماء ", // 27
			" ياصقر جارح مخلبه  ", // 28
			"ياونتي ونات من صابه الشلل مرثيه حزينه", // 29
			" الدافع المعنوي", // 30
			" حب الوطن في العين مامثيله", // 31
			"دروب المخاطرا", // 32
			" شقيق الظهر", // 33
			" عز الاصحاب ", // 34
			"كلن في الهواء مرتاح", // 35
			"مرثية حزينة جداً   ", // 36
			"مرثيه تقطع القلب  يادنيا التعب والعناء  ", // 37
			"من غربه الويل ذي قلبي لها صابر اجمل شيلات الغربه   ", // 38
			"من باطل الوقت والغربة " // 39

		};
	/**
	 * Raw audio resources in the same order as ListContent.
	 */
	private final int[] resourseID = {R.raw.d00,R.raw.d01,R.raw.d02,R.raw.d03,R.raw.d04,R.raw.d05,R.raw.d06,R.raw.d07,
			R.raw.d08,R.raw.d09,R.raw.d10,R.raw.d11,R.raw.d12,R.raw.d13,R.raw.d14,R.raw.d15,R.raw.d16,R.raw.d17,
			R.raw.d18,R.raw.d19,R.raw.d20,R.raw.d21,R.raw.d22,R.raw.d23,R.raw.d24,R.raw.d25,R.raw.d26,R.raw.d27,
			R.raw.d28,R.raw.d29,R.raw.d30,R.raw.d31,R.raw.d32,R.raw.d33,R.raw.d34,R.raw.d35,R.raw.d36,R.raw.d37,
			R.raw.d38,R.raw.d39,

	};
	Context context ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
		MobileAds.initialize(getApplicationContext(), getString(R.string.admob));
		MobileAds.initialize(getApplicationContext(),getString(R.string.i));
		Play_bu=findViewById(R.id.Play_bu);
		Forward_bu=findViewById(R.id.Forward_bu);
		Backward_bu=findViewById(R.id.Backward_bu);
		Next_bu=findViewById(R.id.Next_bu);
		previous_bu=findViewById(R.id.previous_bu);
		CurrentDuration=findViewById(R.id.CurrentDuration);
		TotalDuration=findViewById(R.id.TotalDuration);
		songTitle=findViewById(R.id.songTitle);
		ProgressBar=findViewById(R.id.ProgressBar);
		// Releases the player created by the field initializer before it is replaced.
		mp.release();
		// Gives the labels and seek bar a duration to show before the user picks a track.
		mp = MediaPlayer.create(getApplicationContext(), R.raw.d01);
		mainList = findViewById(R.id.listView1);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, ListContent);
		mainList.setAdapter(mAdapter);
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	           // Only the stored index changes here; playSong does not read currentSongIndex1.
	           playSong(position);
               currentSongIndex1 = position;
				if (adsnext % 3 == 0) {
					displayInterstitial();
					adsnext = 1;
				} else
					adsnext++;
			}
		});
		loadBannerAd();

		// Both values are in milliseconds, kept as doubles and cast to long for formatting.
		finalTime = mp.getDuration();
		startTime = mp.getCurrentPosition();

		if (oneTimeOnly1 == 0) {
			ProgressBar.setMax((int) finalTime);
			oneTimeOnly1 = 1;
		}
		// Splits milliseconds into minutes and leftover seconds: 200000 ms is 3 min and 200 − 180
		// = 20 sec.
		TotalDuration.setText(String.format("%d min, %d sec",
				TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
				TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

		CurrentDuration.setText(String.format("%d min, %d sec",
				TimeUnit.MILLISECONDS.toMinutes((long) startTime),
				TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
		);
		Play_bu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pausing switches the icon to play, and resuming switches it to pause.
				if(mp.isPlaying()){
					if(mp!=null){
						mp.pause();
						myHandler.postDelayed(UpdateSongTime,100);
						Play_bu.setImageResource(R.drawable.play_button);
					}
				}else{
					if(mp!=null){
						mp.start();
				Play_bu.setImageResource(R.drawable.puase_button);
					}
				}
			}
		});

		Forward_bu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                int currentPosition = mp.getCurrentPosition();
				// Clamps at the end: at 58000 of 60000 ms, 63000 would pass the end, so it seeks
				// to 60000.
				if((currentPosition+ForwardTime)<=mp.getDuration()){
					mp.seekTo(currentPosition + ForwardTime);
				}else{
					mp.seekTo(mp.getDuration());
				}
			}
		});
		Backward_bu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                int currentPosition = mp.getCurrentPosition();
				// Clamps at the start: at 3000 ms, 3000 − 5000 is negative, so it seeks to 0.
				if ((currentPosition - BackwardTime) >= 0 ) {
					mp.seekTo(currentPosition - BackwardTime);
				}else{
					mp.seekTo(0);
				}
			}
		});
		// Google Mobile Ads interstitial. The first ad is requested here, and adshow requests a
		// new one after each close, so displayInterstitial has an ad to show only once a load has
		// finished.
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.i));
		adRequest = new AdRequest.Builder().build();
		requestnewAd();
		mInterstitialAd.setAdListener(new adshow());

		Next_bu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
// check if next song is there or not
				if (currentSongIndex1 < (size - 1)) {
					playSong(currentSongIndex1 + 1);
					currentSongIndex1 = currentSongIndex1 + 1;
					if (adsnext % 3 == 0) {
						displayInterstitial();
						adsnext = 1;
					} else
						adsnext = adsnext + 1;
				} else {
					playSong(0);
					currentSongIndex1 = 0;
				}
			}
		});

		previous_bu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
// check for previous song is there or not
				if (currentSongIndex1 > 0) {
					playSong(currentSongIndex1 - 1);
					currentSongIndex1 = currentSongIndex1 - 1;
					if (adsnext % 3 == 0) {
						displayInterstitial();
						adsnext = 1;
					} else {
						adsnext = adsnext + 1;
					}
				} else {
					playSong(size - 1);
					currentSongIndex1 = size - 1;
				}

			}
		});


		// Sets the max to the starting player's duration whatever oneTimeOnly1 holds.
		ProgressBar.setMax(mp.getDuration());
		ProgressBar.setOnSeekBarChangeListener(new ProgressChangeListener());

		// Started once per onCreate and interrupted in onDestroy.
		mythread1 = new mythread();
		mythread1.start();

	}
	private void requestnewAd(){
		mInterstitialAd.loadAd(adRequest);
	}
	/**
	 * Shows nothing when no ad has loaded yet, but callers still reset adsnext to 1.
	 */
	public void displayInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**
	 * playSong attaches a new instance to each player it creates, so finishing a track leads to
	 * playNext.
	 */
	class CompletionListener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			playNext();
		}
	}

	/**
	 * Moves myPlace forward one track, wrapping from 39 to 0, and plays it; currentSongIndex1 is
	 * not updated.
	 */
	public void next5Secound(){
		myPlace++;
		if (myPlace>resourseID.length-1){
			myPlace=0;
		}
		playSong(myPlace);
	}
	public void backword5Secound(){
		myPlace--;
		// Going back from 0 gives −1, which is mapped to 0, so this does not wrap to the last
		// track.
		if (myPlace>resourseID.length-1 || myPlace==-1){
			myPlace=0;
		}
		playSong(myPlace);
	}

	/**
	 * Auto-advance tests adsnext % 2 on the same counter that manual changes use with % 3. If a
	 * manual change left the counter at 2, the next completed track shows an ad.
	 */
	public void playNext(){

        if (currentSongIndex1 < (size - 1)) {
            playSong(currentSongIndex1 + 1);
            currentSongIndex1 = currentSongIndex1 + 1;
            if (adsnext % 2 == 0) {
                displayInterstitial();
                adsnext = 1;
            } else
                adsnext = adsnext + 1;

        } else {
            playSong(0);
            currentSongIndex1 = 0;
        }
    }

    /**
     * songIndex must be in 0..size-1. The old player is released and a new one is created, so the
     * completion listener has to be attached again each time, or auto-advance would stop after the
     * first track.
     */
    public void  playSong(int songIndex) {
		// The old player is released before the new one is created, so only one player holds audio
		// resources at a time.
		mp.release();
    	mp = MediaPlayer.create(getApplicationContext(), resourseID[songIndex]);
    	mp.start();
    	songTitle.setText(ListContent[songIndex]);
    	Play_bu.setImageResource(R.drawable.puase_button);
		// Duration and position are read from the new player so the labels and seek bar match the
		// new track.
		finalTime = mp.getDuration();
		startTime = mp.getCurrentPosition();
		ProgressBar.setMax(mp.getDuration());
		TotalDuration.setText(String.format("%d min, %d sec",
				TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
				TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime)))

		);

		CurrentDuration.setText(String.format("%d min, %d sec",
				TimeUnit.MILLISECONDS.toMinutes((long) startTime),
				TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
		);
		// UpdateSongTime reposts itself, so this starts a 100 ms refresh of the elapsed label.
		myHandler.postDelayed(UpdateSongTime,100);
        mp.setOnCompletionListener(new CompletionListener());
    }
    /**
     * Progress is only stored while it changes, and the seek happens once the thumb is released,
     * so dragging does not seek on every step. Calls to setProgress in code also update
     * seekProgress.
     */
    class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,	boolean fromUser) {
			seekProgress= progress;

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks once, to the last value stored while dragging.
			mp.seekTo(seekProgress);
		}
    }
	/**
	 * This background loop only sleeps; view and player work is posted to the UI thread through
	 * ProgressBar.post. It runs until mp is null or onDestroy interrupts it.
	 */
	class mythread extends Thread {
		@Override
		public void run() {
			// mp is read on each pass, so the loop follows whichever player playSong created last.
			while (mp != null) {
				try {
					// An interrupt from onDestroy usually arrives during this sleep and ends the
					// loop through the return below.
					Thread.sleep(1000);
				} catch (Exception ex) {
					return;
				}
				// Hands the seek bar update to the UI thread, because this loop runs on a
				// background thread.
				ProgressBar.post(new ProgressUpdater());

			}
		}
		class ProgressUpdater implements Runnable {
			@Override
			public void run() {
				// Reads the position of the player mp refers to when this runnable runs, which may
				// be newer than when it was posted.
				ProgressBar.setProgress(mp.getCurrentPosition());
			}
		}
	}


	class adshow extends AdListener {
		@Override
		public void onAdClosed() {
			// Requests a fresh ad so the next displayInterstitial call has one ready.
			requestnewAd();
			super.onAdClosed();
		}
	}

	/**
	 * Reads the position, formats it like the total-time label, and reposts itself every 100 ms
	 * until onDestroy removes it.
	 */
	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
			startTime = mp.getCurrentPosition();
			CurrentDuration.setText(String.format("%d min, %d sec",
					TimeUnit.MILLISECONDS.toMinutes((long) startTime),
					TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
							TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))

			);
			myHandler.postDelayed(this, 100);
		}
	};

	@Override
	protected void onDestroy() {
		// Both update loops are stopped before the player is stopped.
		mythread1.interrupt();
		myHandler.removeCallbacks(UpdateSongTime);
		mp.stop();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		// Opens the developer page through an ACTION_VIEW intent; the catch tries the same kind of
		// intent again.
		if (id == R.id.otherApps) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example-developer")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=example-developer")));
			}
			// Returns true here, while rateApp and shareApp fall through to the superclass call at
			// the end.
			return true;
		}
		else if (id == R.id.rateApp) {

			final String appPackageName = getPackageName();
			try {
				// Tries the market scheme first and falls back to a web URL if no app can handle
				// it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
			}

		}
		else if (id == R.id.shareApp) {
			// Shares a fixed plain-text message through the system app chooser.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "شيلات أبو حنظله بدون نت - جديد 2020");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "شيلات أبو حنظله بدون نت - جديد 2020  https://play.google.com/store/apps/details?id=com.example.mahrah");
			startActivity(Intent.createChooser(sendIntent, "اختر التطبيق"));

		}

		return super.onOptionsItemSelected(item);
	}

    /**
     * Loads the banner in the layout's adView with a new request built each time this is called.
     */
    public void loadBannerAd() {
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}



	@Override
	public void onBackPressed() {
        // Asks the user to confirm leaving. Yes stops playback, opens fresit and starts loading an
        // interstitial. No does nothing, and the dialog simply closes.
        new AlertDialog.Builder(this)
                .setMessage("الخروج من التطبيق")
                .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mp.stop();
						startActivity(new Intent(MainActivity.this, fresit.class));
						loadInterstitialAd();
                    }
                })
                .setNegativeButton("لا", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
				.show();

	}
	/**
	 * Uses this activity as the listener, so the ad is shown through onAdLoaded once loading
	 * finishes.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, getString(R.string.fb2));
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}
	@Override
	public void onLoggingImpression(Ad ad) {
	}
	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError adError) {
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Shows the ad as soon as it loads; every other callback of the listener is empty.
		interstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {
	}
}
