/*
 * Shows the app's animals as a colored grid and opens MooActivity for a tapped cell, passing the
 * cell's position in the MooActivity.VALUE extra. onCreate sets things up in a fixed order:
 * preferences, the rating helper, the font, a banner ad when a network is reported, and then the
 * grid, whose adapter reads the font field. The options menu leads to rating, other screens,
 * sharing, or an on-screen tutorial panel whose close button stores the show_tuto flag. The back
 * key opens a confirmation dialog instead of closing the screen at once.
 */
package com.rendanix.android.moobox.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendanix.android.moobox.R;
import com.rendanix.android.moobox.models.Animal;
import com.rendanix.android.moobox.models.AnimalCollection;
import com.rendanix.android.moobox.preferences.AndroidPreferences;
import com.rendanix.android.moobox.util.AndroidAppRate;

import java.util.List;

public class MainActivity extends ActionBarActivity {

	/**
	 * Set to this activity in onCreate and used by the click listeners, the intents and the leave
	 * dialog.
	 */
	protected Activity mContext;

	/** The action bar */
	protected ActionBar mActionBar;

	private GridView mGridView;

	/**
	 * Loaded once in onCreate and applied to every cell's name in GridViewAdapter.getView, so it
	 * must be set before the grid draws.
	 */
	private Typeface mTypeFace;

	private List<Animal> mListAnimals;

	private AndroidPreferences mPreferences;

	private AdView mAdView;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		mContext = this;

		// Routes the hardware volume keys to the music stream, which is the stream MooActivity
		// plays on and its seek bar controls.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// MooActivity opens the same private preferences file, so a show_tuto flag written here is
		// the one it reads.
		mPreferences = new AndroidPreferences(getSharedPreferences("MyPrefsFileMooBoxSounds", Activity.MODE_PRIVATE));

		AndroidAppRate.app_launched(this, mPreferences);

		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/Smilecomix.ttf");

		mAdView = (AdView) findViewById(R.id.adView);
		mGridView = (GridView)findViewById(R.id.gridViewMain);

		// While the system reports no active network, no ad request is sent and the banner stays
		// empty.
		if (MainActivity.this.isNetworkAvailable()) {
				AdRequest adRequest = new AdRequest.Builder()
				.build();
				mAdView.loadAd(adRequest);
		}

		// MooActivity indexes this same list with the position it receives, so both screens must
		// get the animals in the same order.
		mListAnimals = AnimalCollection.getInstance(mContext).getCategories();

		initGridView(mListAnimals);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intentMoo = new Intent(mContext, MooActivity.class);
				intentMoo.putExtra(MooActivity.VALUE, position);
				mContext.startActivity(intentMoo);
				// Must directly follow startActivity to replace the default transition with the
				// fade animations.
				overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean res = false;

		switch (item.getItemId()) {

			// The home item is reported as handled but does nothing on this screen.
			case android.R.id.home:
				res = true;
				break;

			case 0:
				Intent intentRateDialog = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.rendanix.android.moobox"));
				mContext.startActivity(intentRateDialog);
				mContext.overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
				res = true;
				break;
				
			case R.id.rate:
				intentRateDialog = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.rendanix.android.moobox"));
				// If no app can open the market URI, the exception is dropped and the item still
				// counts as handled.
				try {
					mContext.startActivity(intentRateDialog);
				} catch (ActivityNotFoundException e) {
				}
				mContext.overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
				res = true;
				break;

			case R.id.more_apps:
				Intent intent = new Intent(mContext, MoreAppsActivity.class);
				mContext.startActivity(intent);
				overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
				res = true;
				break;

			case R.id.about:
				Intent intentAbout = new Intent(mContext, AboutActivity.class);
				mContext.startActivity(intentAbout);
				overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
				res = true;
				break;

			case R.id.share:

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");

				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_title));
				shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message));

				// createChooser makes the user pick the target app each time instead of using a
				// default one.
				startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_app)));      

				res = true;
				break;


			case R.id.how_to:


				// Shows the tutorial panel on demand whatever the stored flag says, and its close
				// button records show_tuto as true.
				LinearLayout mTuto = ((LinearLayout)findViewById(R.id.tutorial_linear_layout));

				mTuto.setVisibility(View.VISIBLE);

				Button mButton = ((Button)findViewById(R.id.tutorial_button));

				mButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LinearLayout mTuto = ((LinearLayout)findViewById(R.id.tutorial_linear_layout));

						mTuto.setVisibility(View.GONE);

						// Marks the tutorial as seen, so MooActivity hides it the next time it is
						// created.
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


	/**
	 * Each call wraps the given list in a new adapter, which replaces any earlier one.
	 */
	public void initGridView(List<Animal> animaux) {

		GridViewAdapter adapter = new GridViewAdapter(MainActivity.this, animaux);
		mGridView.setAdapter(adapter);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns true as soon as the system reports an active network.
		return activeNetworkInfo != null;
	}

	/**
	 * Binds each Animal to an item_view cell. Recycled cells keep their MyTag holder, so
	 * findViewById runs only when a cell is first inflated.
	 */
	class GridViewAdapter extends ArrayAdapter<Animal> {

		Activity mContext;
		List<Animal> mContent;

		GridViewAdapter(Activity context, List<Animal> content) {
			super(context, R.layout.item_view, content);
			mContext = context;
			mContent = content;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			MyTag tag;

			if (convertView == null) {
				tag = new MyTag();
				convertView = View.inflate(mContext,
						R.layout.item_view, null);

				tag.frame = (FrameLayout) convertView
						.findViewById(R.id.frame_layout_item_view);

				tag.name = (TextView) convertView.findViewById(R.id.txtItem);
				tag.image = (ImageView) convertView.findViewById(R.id.imgItem);

				convertView.setTag(tag);
			} else {
				tag = (MyTag) convertView.getTag();
			}

			// Cycles through five background colors by position. For example, position 7 gives 7 %
			// 5 = 2, which is purple. The default branch is reached only for a negative position.
			tag.color = position % 5;

			switch (tag.color) {
			case 0:
				tag.frame.setBackgroundResource(R.color.google_bleu_5);
				break;
			case 1:
				tag.frame.setBackgroundResource(R.color.google_green_5);
				break;
			case 2:
				tag.frame.setBackgroundResource(R.color.google_purple_5);
				break;
			case 3:
				tag.frame.setBackgroundResource(R.color.google_red_5);
				break;
			case 4:
				tag.frame.setBackgroundResource(R.color.google_yellow_5);
				break;
			default:
				tag.frame.setBackgroundResource(R.color.google_bleu_5);
				break;
			}

			// mContent is the same list given to the ArrayAdapter superclass, so positions stay
			// within the superclass count.
			tag.name.setText(mContent.get(position).getName());
			tag.name.setTypeface(mTypeFace);
			tag.image.setImageResource(mContent.get(position).getPicture());

			return convertView;
		}
	}

	/**
	 * Holds a cell's child views so they are looked up once per inflated cell; color keeps the
	 * index chosen in getView.
	 */
	public class MyTag {
		int color;
		ImageView image;
		FrameLayout frame;
		TextView name;
	}


	/** Shows the leave dialog on the back key for platforms older than API 5 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Below API level 5 the platform does not call onBackPressed itself, so the first,
		// non-repeated back press calls it here. super still handles the key afterwards.
		if (Build.VERSION.SDK_INT < 5
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& ev.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, ev);
	}

	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {
		/** On affiche une alert dialog */ 
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext); 
		// Replaces the default back behavior: the activity closes only when OK is pressed, and
		// Cancel just dismisses the dialog.
		myAlertDialog.setTitle(mContext.getResources().getString(R.string.leave_title)); 
		myAlertDialog.setIcon(mContext.getResources().getDrawable(R.drawable.ic_launcher));
		myAlertDialog.setMessage(mContext.getResources().getString(R.string.leave_message)); 
		myAlertDialog.setPositiveButton(mContext.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				mContext.finish();
				mContext.overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
			}
		}); 
		myAlertDialog.setNegativeButton(mContext.getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		myAlertDialog.show();
	} 




}
