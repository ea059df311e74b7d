/*
 * Decides on each app launch whether to prompt the user to rate the app, and builds that prompt.
 * app_launched counts launches and records the first-launch time in preferences. It stores the
 * preferences object in a static field that the dialog's listeners later write to. For that reason
 * app_launched must run before showRateDialog's buttons or checkbox are used.
 */
package com.rendanix.android.moobox.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rendanix.android.moobox.R;
import com.rendanix.android.moobox.preferences.AndroidPreferences;

public class AndroidAppRate {
  /**
   * Shared by both methods. It is set only in app_launched and read inside the dialog listeners
   * when they fire.
   */
  private static AndroidPreferences preferences;

  public static void app_launched(final Activity context, AndroidPreferences androidPreferences) {
    preferences = androidPreferences;
    
    // CHECK IF THE USER DONT SHOWAGAIN
    if(!preferences.getBoolean("rate_dontshowagain")){
      // CHECK HOW MANY TIME THE APPLICATION HAVE BEEN LAUNCHED
      int launch_count = preferences.getInt("rate_launchcount");
      // A missing or non-positive count is treated as this being the first launch.
      if(launch_count <= 0){
        launch_count = 1;
      } else {
        launch_count ++;
      }
      // The count is saved before the check below. Resetting it to 0 after the dialog shows gives
      // the sequence 1, 2 (dialog shown), 1, 2 (dialog shown), so the prompt appears on every
      // second launch.
      preferences.setKey("rate_launchcount", launch_count);


      // WE SAVE THE MILLIS OF THE FIRST LAUNCH OF THE APP
      long date_firstLaunch = preferences.getLong("rate_datefirstlaunch");
      // The timestamp is written only once, on the first launch that finds no stored value.
      if (date_firstLaunch <= 0) {
        date_firstLaunch = System.currentTimeMillis();
        preferences.setKey("rate_datefirstlaunch", date_firstLaunch);
      }
        
      // TEST IF THE UE HAVE BEEN SHOWED ENOUGH TIME
      if (launch_count >= 2) {
        // With a zero offset, this holds whenever the clock reads at or after the stored
        // first-launch time.
        if (System.currentTimeMillis() >= date_firstLaunch + 0L) {
          showRateDialog(context);
          // We reset the launch counter
          preferences.setKey("rate_launchcount", 0);
        }
      }
    }
  }

  public static void showRateDialog(final Activity context) {
    AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
    myAlertDialog.setTitle(context.getResources().getString(R.string.rate_title));
    myAlertDialog.setIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
    myAlertDialog.setMessage(context.getResources().getString(R.string.rate_message));
    
    LayoutInflater inflater = LayoutInflater.from(context);
    View rateCheckboxLayout = inflater.inflate(R.layout.rate_checkbox, null);

    // The checkbox comes from the inflated layout and is placed in the dialog as its custom view.
    final CheckBox dontShowAgain = (CheckBox) rateCheckboxLayout.findViewById(R.id.checkbox_rate_checkbox);
    myAlertDialog.setView(rateCheckboxLayout);
    myAlertDialog.setPositiveButton("OK", new AlertDialog.OnClickListener() {
      public void onClick(DialogInterface arg0, int arg1) {
        try {
          // If no activity can open the store URI, the exception is caught and ignored, and the
          // handler continues.
          context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rendanix.android.moobox")));
        } catch (ActivityNotFoundException e) {
        }
        context.overridePendingTransition(R.anim.common_alpha_in, R.anim.common_alpha_out);
        // Pressing OK always stops future dialogs, whatever the checkbox says, even with no store
        // app to open the link.
        preferences.setKey("rate_dontshowagain", true);
      }
    });

    // Cancel stores nothing itself, but any checkbox change made before it has already been saved.
    myAlertDialog.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
      public void onClick(DialogInterface arg0, int arg1) {
      }
    });

    dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag follows the checkbox right away on every toggle, so unchecking it restores
        // prompting even before a button is pressed.
        preferences.setKey("rate_dontshowagain", isChecked);
      }
    });

    myAlertDialog.show();
  }
}
