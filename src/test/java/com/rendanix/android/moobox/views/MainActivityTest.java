/*
 * Checks MainActivity under Robolectric and holds static helpers that the other screen tests
 * import: reading the app's preferences file, clicking menu items and taking the intent they
 * start, pressing Back, pressing dialog buttons, counting menu items and spotting banner requests
 * in the log. Within one test, each launch builds a new activity over the same preferences, which
 * is how the launch counters and flags carry over between launches.
 */
package com.rendanix.android.moobox.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.android.moobox.R;
import com.rendanix.android.moobox.models.AnimalCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * The store page that Rate, in the menu and in the prompt, must open; compared with Uri
   * equality.
   */
  static final Uri STORE = Uri.parse("market://details?id=com.rendanix.android.moobox");

  /**
   * The file name has to match the one the app writes, or every read here returns its default and
   * the flag assertions fail.
   */
  static SharedPreferences preferences() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFileMooBoxSounds", Context.MODE_PRIVATE);
  }

  /**
   * getNextStartedActivity takes the oldest started intent not yet taken, so this returns null if
   * the item started nothing, and a later call will not see the same intent again.
   */
  static Intent clickMenu(Activity activity, int id) {
    shadowOf(activity).clickMenuItem(id);
    return shadowOf(activity).getNextStartedActivity();
  }

  static void pressBack(Activity activity) {
    // Both halves of the key press are sent because a screen may act on either; AboutActivity, for
    // one, finishes on the down event.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  static void press(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    // A dialog button posts its dismiss and callbacks to the main looper, so until idle runs them
    // isShowing and the stored flags still show the state before the click.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static int menuSize(Activity activity) {
    RoboMenu menu = new RoboMenu(activity);
    // Counts every item the menu inflates, visible or not, without showing the menu.
    activity.onCreateOptionsMenu(menu);
    return menu.size();
  }

  static boolean bannerRequested() {
    // Matches the line that the AdView in stubs logs under the "Ads" tag on each loadAd.
    return ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("banner"));
  }

  /** The Rate, Share and About items that all three screens' menus hold. */
  static void assertRateShareAbout(Activity activity) {
    assertEquals(STORE, clickMenu(activity, R.id.rate).getData());
    Intent chooser = clickMenu(activity, R.id.share);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser carries the real share intent in EXTRA_INTENT; that inner intent holds the type,
    // subject and text.
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", share.getType());
    assertEquals(activity.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(activity.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(AboutActivity.class.getName(), clickMenu(activity, R.id.about).getComponent().getClassName());
  }

  private MainActivity launch() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void startShowsEveryAnimalInOrderWithItsPictureAndCyclingColours() {
    MainActivity activity = launch();
    assertTrue(activity.getSupportActionBar().isShowing());
    GridView grid = (GridView) activity.findViewById(R.id.gridViewMain);
    Adapter adapter = grid.getAdapter();
    AnimalCollection animals = AnimalCollection.getInstance(activity);
    assertEquals(39, adapter.getCount());
    int[] colours = {R.color.google_bleu_5, R.color.google_green_5, R.color.google_purple_5,
        R.color.google_red_5, R.color.google_yellow_5};
    View cell = null;
    for (int position = 0; position < 39; position++) {
      // Passing the previous cell back in as convertView makes the adapter reuse it, so each cell
      // must overwrite the text, picture and colour left by the one before; the colour is chosen
      // by position % 5, e.g. position 7 gives 7 % 5 = 2, google_purple_5.
      cell = adapter.getView(position, cell, grid); // each cell recycles the one before
      assertEquals(animals.get(position).getName(), ((TextView) cell.findViewById(R.id.txtItem)).getText().toString());
      ImageView picture = (ImageView) cell.findViewById(R.id.imgItem);
      assertEquals(animals.get(position).getPicture(), shadowOf(picture.getDrawable()).getCreatedFromResId());
      assertEquals(activity.getResources().getColor(colours[position % 5]),
          ((ColorDrawable) cell.getBackground()).getColor());
    }
    assertEquals("Dog", animals.get(0).getName());
    assertEquals(R.drawable.piece_panda, animals.get(38).getPicture());
  }

  @Test
  public void ratePromptOnSecondLaunchAndOkOpensTheStoreForGood() {
    launch();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    MainActivity activity = launch();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals(activity.getString(R.string.rate_title), shadowOf(dialog).getTitle().toString());
    // The prompt appears on the second launch, and showing it sets the counter back to 0.
    assertEquals(0, preferences().getInt("rate_launchcount", -1));
    press(dialog, DialogInterface.BUTTON_POSITIVE);
    assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getData());
    assertTrue(preferences().getBoolean("rate_dontshowagain", false));
    launch();
    launch();
    // With the flag set, later launches build no new dialog, so the latest dialog is still the one
    // from the second launch.
    assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void rateCheckboxSetsTheFlagAtOnceAndCancelKeepsPrompting() {
    launch();
    MainActivity activity = launch();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    View checkbox = dialog.findViewById(R.id.checkbox_rate_checkbox);
    // Each checkbox click stores the flag at once, before any button is pressed: the first click
    // sets it and the second clears it.
    checkbox.performClick();
    assertTrue(preferences().getBoolean("rate_dontshowagain", false));
    checkbox.performClick();
    assertFalse(preferences().getBoolean("rate_dontshowagain", true));
    press(dialog, DialogInterface.BUTTON_NEGATIVE);
    assertFalse(dialog.isShowing());
    assertNull(shadowOf(activity).getNextStartedActivity());
    launch();
    // After Cancel, the counter starts over: the next launch (count 1) shows nothing and the one
    // after (count 2) builds a new dialog.
    assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    launch();
    assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void withoutAStoreOkStillEndsThePromptAndRateItemsKeepTheAppOpen() {
    // With checkActivities on, starting an intent that no activity resolves throws
    // ActivityNotFoundException, as on a device with no store; this test passing shows OK and both
    // Rate items come through that without crashing or finishing.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    launch();
    MainActivity activity = launch();
    press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
    assertTrue(preferences().getBoolean("rate_dontshowagain", false));
    shadowOf(activity).clickMenuItem(R.id.rate);
    MooActivity moo = Robolectric.buildActivity(MooActivity.class).setup().get();
    shadowOf(moo).clickMenuItem(R.id.rate);
    assertFalse(activity.isFinishing() || moo.isFinishing());
  }

  @Test
  public void tappingAnAnimalOpensItsScreen() {
    MainActivity activity = launch();
    shadowOf((GridView) activity.findViewById(R.id.gridViewMain)).performItemClick(4);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(MooActivity.class.getName(), intent.getComponent().getClassName());
    // The grid position, 4 here, is passed on unchanged as the MooActivity.VALUE extra.
    assertEquals(4, intent.getIntExtra(MooActivity.VALUE, -1));
  }

  @Test
  public void backAsksBeforeLeaving() {
    MainActivity activity = launch();
    pressBack(activity);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.leave_title), shadowOf(dialog).getTitle().toString());
    // Cancel in the leave dialog keeps the activity; only OK finishes it.
    press(dialog, DialogInterface.BUTTON_NEGATIVE);
    assertFalse(activity.isFinishing());
    pressBack(activity);
    press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void menuOpensEachScreenAndShowsTheTutorial() {
    MainActivity activity = launch();
    // Five items: Rate, Share, About, More apps and How to.
    assertEquals(5, menuSize(activity));
    assertRateShareAbout(activity);
    assertEquals(MoreAppsActivity.class.getName(), clickMenu(activity, R.id.more_apps).getComponent().getClassName());
    View tutorial = activity.findViewById(R.id.tutorial_linear_layout);
    assertEquals(View.GONE, tutorial.getVisibility());
    shadowOf(activity).clickMenuItem(R.id.how_to);
    assertEquals(View.VISIBLE, tutorial.getVisibility());
    activity.findViewById(R.id.tutorial_button).performClick();
    assertEquals(View.GONE, tutorial.getVisibility());
    // Dismissing the tutorial stores show_tuto as true.
    assertTrue(preferences().getBoolean("show_tuto", false));
  }

  @Test
  public void bannerIsRequestedOnlyWithANetwork() {
    launch();
    assertTrue(bannerRequested());
    // Clears the log so the next check sees only what the second launch writes.
    ShadowLog.reset();
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network the activity is expected to skip the banner request altogether.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    launch();
    assertFalse(bannerRequested());
  }
}
