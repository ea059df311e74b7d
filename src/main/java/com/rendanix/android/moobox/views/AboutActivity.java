/*
 * Shows the about layout with Up in the action bar, and on Up or Back finishes with the shared
 * alpha fade instead of the default exit animation.
 */
package com.rendanix.android.moobox.views;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.rendanix.android.moobox.R;

/**
 * Shows what the app is. Up and back close it with the same fade as the other screens.
 */
public class AboutActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			// Called straight after finish so the fade replaces the transition for this exit;
			// called any later, it would not apply to this finish.
			overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
		}
		// Back still reaches super after finish, so the framework's own handling of the key also
		// runs; only the fade comes from here.
		return super.onKeyDown(keyCode, event);
	}
}
