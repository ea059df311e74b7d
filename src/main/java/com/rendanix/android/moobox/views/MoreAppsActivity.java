/*
 * Shows a fixed list of other apps, each with an icon, a numbered name and two star images, and
 * opens a tapped app's market: URI in whatever activity handles it. onCreate fills
 * mApplicationModels in display order, then binds it to the ListView through the inner
 * ListAdapter, which reads the same list by position and keeps each row's views in a MyTag. The
 * options menu handles rating, sharing a text and opening AboutActivity. The home button and the
 * back key finish with the same fade transition used when opening other screens.
 */
package com.rendanix.android.moobox.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendanix.android.moobox.R;
import com.rendanix.android.moobox.models.ApplicationModel;

import java.util.ArrayList;

public class MoreAppsActivity extends ActionBarActivity {
	
	/**
	 * Set to this in onCreate before the adapter is built; the click listener, menu handler and
	 * adapter use it to start activities, apply transitions and inflate rows.
	 */
	protected Activity mContext;
	protected ActionBar mActionBar;
	private ListAdapter mListAdapterMoreApps;
	private ListView mListView;
	private AdView mAdView;
	/**
	 * Filled once in onCreate; its order is the display order, and ListView positions index it
	 * directly in both getView and the click handler.
	 */
	private ArrayList<ApplicationModel> mApplicationModels;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_apps);
		mContext = this;
		// Makes the hardware volume keys change media volume while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mActionBar = getSupportActionBar();
		mActionBar.setTitle(getResources().getString(R.string.more_apps));
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		mAdView = (AdView) findViewById(R.id.adView);
		// The banner request is made only when isNetworkAvailable reports an active network;
		// otherwise the AdView stays without an ad.
		if(isNetworkAvailable())
			mAdView.loadAd(new AdRequest.Builder().build());

		mApplicationModels = new ArrayList<ApplicationModel>();

		// The last argument is the star value that getView turns into images; only 0 to 4 are
		// matched there, so each entry here uses a value in that range.
		mApplicationModels.add(new ApplicationModel(getResources().getString(R.string.animal_sounds),R.drawable.ic_animal_sounds,
				"market://details?id=com.rendanix.android.animalssounds", 1));

		mApplicationModels.add(new ApplicationModel(getResources().getString(R.string.learning_multiplication),R.drawable.ic_learning_multiplication
				,"market://details?id=com.rendanix.android.learningmultiplication", 1));

		mApplicationModels.add(new ApplicationModel(getResources().getString(R.string.puzzle_for_kids),R.drawable.ic_puzzle_for_kids
				,"market://details?id=com.rendanix.android.animalpuzzle2", 1));

		mApplicationModels.add(new ApplicationModel(getResources().getString(R.string.animal_family_sounds),R.drawable.ic_animal_family_sounds
				,"market://details?id=com.rendanix.android.animalfamilysounds", 2));

		mApplicationModels.add(new ApplicationModel(getResources().getString(R.string.animal_puzzle),R.drawable.ic_animal_puzzle
				,"market://details?id=com.rendanix.android.animalpuzzle3", 1));

		mApplicationModels.add(new ApplicationModel(getResources().getString(R.string.musical_instruments),R.drawable.ic_musical_instruments
				,"market://details?id=com.rendanix.android.musicinstrument", 2));

		mApplicationModels.add(new ApplicationModel(getResources().getString(R.string.puzzle_for_toddlers),R.drawable.ic_puzzles_for_toddlers
				,"market://details?id=com.rendanix.android.animalpuzzlefree", 0));

		mApplicationModels.add(new ApplicationModel(getResources().getString(R.string.crocodile_roulette),R.drawable.ic_crocodile_roulette
				,"market://details?id=com.rendanix.android.crocodileroulette", 4));

		mApplicationModels.add(new ApplicationModel(getResources().getString(R.string.math_for_kids),R.drawable.ic_math_for_kids
				,"market://details?id=com.rendanix.android.mathforkids", 1));

		mApplicationModels.add(new ApplicationModel(getResources().getString(R.string.animal_cartoon_sounds),R.drawable.ic_animal_cartoon_sounds
				,"market://details?id=com.rendanix.android.animalcartoonsounds", 0));

		mApplicationModels.add(new ApplicationModel(getResources().getString(R.string.animal_family),R.drawable.ic_animal_family
				,"market://details?id=com.rendanix.android.animalfamily", 1));
		
		mListView = (ListView) findViewById(R.id.list_view_more_apps);
		// Built after the list is filled, because getCount reads its size each time the ListView
		// asks.
		mListAdapterMoreApps = new ListAdapter(mContext);
		mListView.setAdapter(mListAdapterMoreApps);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is used directly as an index into mApplicationModels;
				// this holds because the list has no header rows and getCount equals the list
				// size.
				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApplicationModels.get(position).getUri())));
				} catch (ActivityNotFoundException e) {
				}
				// Runs whether or not startActivity succeeded, since the empty catch lets control
				// fall through to here.
				mContext.overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
			}
		});
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu items rate, share and about from this resource are the ones handled in
		// onOptionsItemSelected.
		MenuInflater menuInflater = new MenuInflater(MoreAppsActivity.this);
		menuInflater.inflate(R.menu.more_apps, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button finishes this screen rather than starting a parent activity.
			mContext.finish();
			mContext.overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
			return true;
		case R.id.rate:
			try {
				// Opens this app's own store page; if no activity handles the market: URI the
				// exception is caught and only the transition runs.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rendanix.android.moobox")));
			} catch (ActivityNotFoundException e) {
			}
			mContext.overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
			return true;
		case R.id.share:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.share_title));
			sendIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.share_message));
			// The chooser lets the user pick a target each time instead of a remembered default.
			startActivity(Intent.createChooser(sendIntent,getResources().getString(R.string.share_app)));
			return true;
			
		case R.id.about:
			Intent intentAbout = new Intent(mContext, AboutActivity.class);
			mContext.startActivity(intentAbout);
			// Called on this activity, which is the same object as mContext.
			overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns true when the system reports any active network, without checking whether it is
	 * connected yet.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		     = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, which is the only case that yields false.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
	
	/**
	 * Serves rows straight from mApplicationModels; getItem and getItemId return fixed values, and
	 * the click handler never calls them.
	 */
	class ListAdapter extends BaseAdapter{
		
		LayoutInflater inflater;

		ListAdapter(Activity context)
		{
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// An empty list gives zero rows, so getView and the click handler are never called.
			return mApplicationModels.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			MyTag myTag;
			// A null convertView means a new row: the layout is inflated and its views are looked
			// up once, then stored in a MyTag so recycled rows skip findViewById.
			if(convertView == null){
				myTag = new MyTag();
				convertView = View.inflate(mContext, R.layout.item_list_view_more_apps, null);
				myTag.mImageViewIcon = (ImageView) convertView.findViewById(R.id.image_view_list_view_more_apps_app_image);
				myTag.mTextViewName = (TextView) convertView.findViewById(R.id.text_view_list_view_more_apps_app_name);
				myTag.mImageViewStar4 = (ImageView) convertView.findViewById(R.id.image_view_list_view_more_apps_star_4);
				myTag.mImageViewStar5 = (ImageView) convertView.findViewById(R.id.image_view_list_view_more_apps_star_5);
				convertView.setTag(myTag);
			}else{
				myTag = (MyTag) convertView.getTag();
			}
			
			// Every field of a recycled row is set again below, so no data from its earlier
			// position carries over, apart from the star images when the value is outside 0 to 4.
			ApplicationModel applicationModel = mApplicationModels.get(position);
			
			// The star value picks the images for the fourth and fifth rating stars
			if(applicationModel.getStar() == 0){
				// For example, star 2 gives star_3 in the fifth slot and star_1 in the fourth,
				// while star 4 gives star_3 in both.
				myTag.mImageViewStar5.setImageDrawable(getResources().getDrawable(R.drawable.star_1));
				myTag.mImageViewStar4.setImageDrawable(getResources().getDrawable(R.drawable.star_1));
			}else if(applicationModel.getStar() == 1){
				myTag.mImageViewStar5.setImageDrawable(getResources().getDrawable(R.drawable.star_2));
				myTag.mImageViewStar4.setImageDrawable(getResources().getDrawable(R.drawable.star_1));
			}else if(applicationModel.getStar() == 2){
				myTag.mImageViewStar5.setImageDrawable(getResources().getDrawable(R.drawable.star_3));
				myTag.mImageViewStar4.setImageDrawable(getResources().getDrawable(R.drawable.star_1));
			}else if(applicationModel.getStar() == 3){
				myTag.mImageViewStar5.setImageDrawable(getResources().getDrawable(R.drawable.star_3));
				myTag.mImageViewStar4.setImageDrawable(getResources().getDrawable(R.drawable.star_2));
			}else if(applicationModel.getStar() == 4){
				myTag.mImageViewStar5.setImageDrawable(getResources().getDrawable(R.drawable.star_3));
				myTag.mImageViewStar4.setImageDrawable(getResources().getDrawable(R.drawable.star_3));
			}
			
			// getImageDrawable holds a drawable resource id, here one of the R.drawable icons
			// passed in onCreate.
			myTag.mImageViewIcon.setImageDrawable(getResources().getDrawable(applicationModel.getImageDrawable()));
			// Numbering is one-based, so position 0 is shown as "1. " followed by the name.
			myTag.mTextViewName.setText((position + 1) + ". " + applicationModel.getName());
			return convertView;
		}
		
	}
	
	/**
	 * Row view holder attached with setTag; getView casts the tag back to this type.
	 */
	class MyTag
	{
		private ImageView mImageViewIcon, mImageViewStar4, mImageViewStar5;
		private TextView mTextViewName;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	// The back key finishes with the fade transition before the event is passed on to the
        	// superclass.
        	mContext.finish();
			mContext.overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
        }
        
        return super.onKeyDown(keyCode, event); 
    }
	
}
