/*
 * Plays one animal's sound when the device is turned upside down and then back upright; the animal
 * is picked by the list index sent in the VALUE extra. onCreate reads that index, loads the
 * animal's pictures and title, and sets up the volume seek bar, the banner ad and an orientation
 * listener. It also shows a tutorial panel until its show_tuto flag is stored. The listener runs
 * only between onResume and onPause. Each detected flip goes through initMediaPlayer, which stops
 * and releases the previous MediaPlayer before creating the next one. onPause, the back key and
 * most menu items stop playback, and onDestroy releases the last player.
 */
package com.rendanix.android.moobox.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendanix.android.moobox.R;
import com.rendanix.android.moobox.models.Animal;
import com.rendanix.android.moobox.models.AnimalCollection;
import com.rendanix.android.moobox.preferences.AndroidPreferences;
import com.rendanix.android.moobox.util.AndroidInterstitialAd;

import java.util.List;

public class MooActivity extends ActionBarActivity {

	private AudioManager mAudioManager;

	/**
	 * Extra key under which MainActivity passes the tapped grid position.
	 */
	public static final String VALUE = "value";

	private AdView mAdView;

	/** Instance of the current Context */
	protected Activity mContext;

	private int mValue;

	private Typeface mTypeFace;

	/** The action bar */
	protected ActionBar mActionBar;

	/**
	 * The current player, replaced on each flip and released in onDestroy.
	 */
	private MediaPlayer mPlayer;

	private SeekBar mSeekBarMusic;

	private List<Animal> mListAnimals;

	private Animal mAnimal;

	private AndroidPreferences mPreferences;

	private OrientationEventListener mOrientationListener;

	private ImageView mImageView;

	private ImageView mImageViewBackground;

	/**
	 * Set once the device is seen upside down and cleared after the sound starts, so one full flip
	 * plays one sound.
	 */
	private boolean mDown;

	/**
	 * The upright check below runs only while this is false.
	 */
	private boolean mUp;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moo);
		mContext = this;

		// Defaults to 0, the first animal, when the extra is absent.
		mValue = getIntent().getIntExtra(VALUE, 0);

		mPreferences = new AndroidPreferences(getSharedPreferences("MyPrefsFileMooBoxSounds", Activity.MODE_PRIVATE));

		new AndroidInterstitialAd(mContext, mPreferences);

		//volume boutton  physique
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mActionBar = getSupportActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true); 

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		mSeekBarMusic = (SeekBar)findViewById(R.id.music);

		// Needs mAudioManager, set just above, to read the stream's range and current level.
		initBar(mSeekBarMusic, AudioManager.STREAM_MUSIC);

		/** Typeface */
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Smilecomix.ttf");

		mListAnimals = AnimalCollection.getInstance(mContext).getCategories();
		// Indexes the same list that MainActivity's grid shows, so the grid position selects the
		// tapped animal.
		mAnimal = mListAnimals.get(mValue);

		mActionBar.setTitle(mAnimal.getName());

		mImageView = (ImageView)findViewById(R.id.image_moo);

		mImageViewBackground = (ImageView)findViewById(R.id.image_bg_moo);

		mImageView.setBackgroundResource(mAnimal.getPicture());

		mImageViewBackground.setBackgroundResource(mAnimal.getBackgroundPicture());

		mAdView = (AdView) findViewById(R.id.adView);

		// A banner is requested only when an active network is reported.
		if (MooActivity.this.isNetworkAvailable()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

		mDown = false;

		// SENSOR_DELAY_UI sets how often onOrientationChanged is called.
		mOrientationListener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_UI) {

			@Override
			public void onOrientationChanged(int degree) {

				// A reading between 140 and 220 degrees, with the device roughly upside down, arms
				// the flip. The listener reports -1 while the device lies flat, which matches
				// neither range.
				if (!mDown && degree > 140 && degree < 220) {
					mDown = true;
				}

				if (!mUp && mDown) {

					// Once armed, a return to within 30 degrees of upright plays the sound and
					// disarms. For example, 180 then 10 plays once, while 180 then 90 keeps
					// waiting.
					if (degree > 330 || degree < 30) {
						
						initMediaPlayer(mAnimal.getSound());
						mDown = false;

					}
				}
			}
		}; 

		//si c'est la premiere fois on affiche le tutoriel
		if (!mPreferences.getBoolean("show_tuto")) {

			// Shown while the stored show_tuto flag reads false. Its button hides the panel and
			// stores true, so later creations skip it.
			LinearLayout mTuto = ((LinearLayout)findViewById(R.id.tutorial_linear_layout));

			mTuto.setVisibility(View.VISIBLE);

			Button mButton = ((Button)findViewById(R.id.tutorial_button));

			mButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LinearLayout mTuto = ((LinearLayout)findViewById(R.id.tutorial_linear_layout));

					mTuto.setVisibility(View.GONE);

					mPreferences.setKey("show_tuto", true);

				}
			});

		} else {
			// Hidden explicitly when the flag is already set.
			LinearLayout mTuto = ((LinearLayout)findViewById(R.id.tutorial_linear_layout));
			mTuto.setVisibility(View.GONE);
		}

	}

	/**
	 * {@inheritDoc}
	 **/
	@Override
	public void onResume() {
		super.onResume();
		// The listener is enabled only while the screen is in the foreground, so flips are ignored
		// while paused.
		mOrientationListener.enable();
	}

	/**
	 * {@inheritDoc}
	 **/
	@Override
	public void onPause() {
		super.onPause();
		mOrientationListener.disable();
		// Stops any sound so it does not keep playing behind another screen.
		stopMediaPlayer();
	}

	/**
	 * {@inheritDoc}
	 **/
	@Override
	public void onDestroy() {
		super.onDestroy();
		// onPause only stops the last player; it is released here.
		if (mPlayer != null) {
			mPlayer.release();
		}
	}

	/**
	 * {@inheritDoc}
	 **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * {@inheritDoc}
	 **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean res = false;

		switch (item.getItemId()) {

		case 0:
			Intent intentRateDialog = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.rendanix.android.moobox"));
			mContext.startActivity(intentRateDialog);
			mContext.overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
			stopMediaPlayer();
			res = true;
			break;

		case android.R.id.home:
			mContext.finish();
			mContext.overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
			stopMediaPlayer();
			res = true;
			break;

		case R.id.rate:
			intentRateDialog = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.rendanix.android.moobox"));
			// A missing market app is ignored, and playback still stops.
			try {
				mContext.startActivity(intentRateDialog);
			} catch (ActivityNotFoundException e) {
			}
			stopMediaPlayer();
			mContext.overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
			res = true;
			break;

		case R.id.more_apps:
			Intent intent = new Intent(mContext, MoreAppsActivity.class);
			mContext.startActivity(intent);
			stopMediaPlayer();
			overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
			res = true;
			break;

		case R.id.about:
			Intent	intentAbout = new Intent(mContext, AboutActivity.class);
			mContext.startActivity(intentAbout);
			stopMediaPlayer();
			overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
			res = true;
			break;

		case R.id.share:

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_title));
			shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message));

			startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_app)));

			stopMediaPlayer();

			res = true;
			break;

		case R.id.how_to:

				// Shows the tutorial again even when show_tuto is already true.
				LinearLayout mTuto = ((LinearLayout)findViewById(R.id.tutorial_linear_layout));

				mTuto.setVisibility(View.VISIBLE);

				Button mButton = ((Button)findViewById(R.id.tutorial_button));

				mButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LinearLayout mTuto = ((LinearLayout)findViewById(R.id.tutorial_linear_layout));

						mTuto.setVisibility(View.GONE);

						mPreferences.setKey("show_tuto", true);

					}
				});

			res = true;
			break;

		default:

			res = super.onOptionsItemSelected(item);

		}

		return res;
	}


	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {

		// Stops the sound before the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopMediaPlayer();
		}

		return super.onKeyDown(keyCode, ev);
	}

	/** Check if network is available */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/** Initialize the media player with the given sound and start it
	 * @param sound        : the resource id to play */
	public void initMediaPlayer(int sound) {

		// Stops and releases any earlier player before it is replaced, so repeated flips neither
		// overlap sounds nor pile up players.
		stopMediaPlayer();
		if (mPlayer != null) {
			mPlayer.release();
		}

		// The silence resource marks an animal with no sound. A toast tells the user, and the
		// silent clip is still played.
		if (sound == R.raw.silence) {
			Toast.makeText(mContext, getResources().getString(R.string.no_animal_sound), Toast.LENGTH_SHORT).show();
		}

		try {
			// MediaPlayer.create returns a prepared player, or null on failure. A null makes the
			// next line throw, and the last catch absorbs it, leaving mPlayer null and nothing
			// playing.
			mPlayer = MediaPlayer.create(mContext, sound);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			startMediaPlayer();
		} catch (IllegalArgumentException e1) {
		} catch (SecurityException e1) {
		} catch (IllegalStateException e1) {
		} catch (Exception e ) {

		}

	}

	/** Stop any playing media player */
	public void stopMediaPlayer() {
		try {
			// Only a playing player is stopped, and the instance is kept so initMediaPlayer or
			// onDestroy can release it.
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.stop();
			}
		} catch (IllegalArgumentException e1) {
		} catch (SecurityException e1) {
		} catch (IllegalStateException e1) {
		} catch (Exception e) {

		}
	}

	/** Start a media player instance */
	private void startMediaPlayer() {
		try {
			if (mPlayer != null) {
				mPlayer.start();
			}
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalStateException e) {
		} catch (Exception e) {

		}
	}

	/** Replay the same media player */
	public void replay() {
		// Does nothing while a sound is still playing, so a sound is never restarted halfway
		// through.
		if (mPlayer != null && !mPlayer.isPlaying()) {
			startMediaPlayer();
		}
	}

	/** Init the seek bar and its progress */
	private void initBar(SeekBar bar, final int stream) {

		// The bar's range equals the stream's volume steps, so progress is directly a volume
		// index. For example, with 15 steps, dragging to 7 sets volume 7.
		bar.setMax(mAudioManager.getStreamMaxVolume(stream));
		bar.setProgress(mAudioManager.getStreamVolume(stream));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Flag 0 changes the volume without showing the system volume panel or playing a
				// feedback sound.
				mAudioManager.setStreamVolume(stream, progress, 0);
			}
		});

	}

}
