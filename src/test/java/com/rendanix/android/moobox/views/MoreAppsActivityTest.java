/*
 * Checks the list of other apps: its rows, star images and store links, the banner, the shorter
 * menu, and that Up and Back close this screen and the about screen.
 */
package com.rendanix.android.moobox.views;

import static com.rendanix.android.moobox.views.MainActivityTest.assertRateShareAbout;
import static com.rendanix.android.moobox.views.MainActivityTest.bannerRequested;
import static com.rendanix.android.moobox.views.MainActivityTest.menuSize;
import static com.rendanix.android.moobox.views.MainActivityTest.pressBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.android.moobox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

  private static int imageOf(View row, int id) {
    // Gives the drawable resource the image view was set from, so rows can be compared by resource
    // id.
    return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  @Test
  public void listsTheOtherAppsAndOpensTheTappedOne() {
    MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
    ListView list = (ListView) activity.findViewById(R.id.list_view_more_apps);
    assertEquals(11, list.getAdapter().getCount());
    View row = list.getAdapter().getView(0, null, list);
    // Row names carry their number, starting at "1." for position 0.
    assertEquals("1. Animal Sounds", ((TextView) row.findViewById(R.id.text_view_list_view_more_apps_app_name)).getText().toString());
    assertEquals(R.drawable.ic_animal_sounds, imageOf(row, R.id.image_view_list_view_more_apps_app_image));
    assertTrue(bannerRequested());
    // Position 2 opens that app's store page.
    shadowOf(list).performItemClick(2);
    assertEquals(Uri.parse("market://details?id=com.rendanix.android.animalpuzzle2"),
        shadowOf(activity).getNextStartedActivity().getData());
  }

  @Test
  public void withoutAStoreRowsAndRateKeepTheScreenOpen() {
    // A missing store makes startActivity throw, and both the row tap and Rate must leave the
    // screen open anyway.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
    shadowOf((ListView) activity.findViewById(R.id.list_view_more_apps)).performItemClick(2);
    shadowOf(activity).clickMenuItem(R.id.rate);
    assertFalse(activity.isFinishing());
  }

  @Test
  public void starImagesFollowEachAppsStarValue() {
    MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
    ListView list = (ListView) activity.findViewById(R.id.list_view_more_apps);
    // rows whose star value is 0, 1, 2 and 4, with their 4th and 5th star images
    int[][] rows = {{6, R.drawable.star_1, R.drawable.star_1}, {0, R.drawable.star_1, R.drawable.star_2},
        {3, R.drawable.star_1, R.drawable.star_3}, {7, R.drawable.star_3, R.drawable.star_3}};
    View row = null;
    for (int[] expected : rows) {
      // Reusing the row checks that each star image is set again and not kept from the row before.
      row = list.getAdapter().getView(expected[0], row, list);
      assertEquals(expected[1], imageOf(row, R.id.image_view_list_view_more_apps_star_4));
      assertEquals(expected[2], imageOf(row, R.id.image_view_list_view_more_apps_star_5));
    }
  }

  @Test
  public void menuOffersRateShareAboutAndUpOrBackClose() {
    MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
    // Only Rate, Share and About here, without More apps or How to.
    assertEquals(3, menuSize(activity));
    assertRateShareAbout(activity);
    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
    // A new activity is built because the first one is already finishing.
    activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
    pressBack(activity);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aboutShowsTheAppAndUpOrBackClose() {
    Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    // innerText gathers the text of every view in the window, so this only needs the about text to
    // appear somewhere on screen.
    assertTrue(shadowOf(about.getWindow().getDecorView()).innerText().contains(about.getString(R.string.about_text)));
    shadowOf(about).clickMenuItem(android.R.id.home);
    assertTrue(about.isFinishing());
    about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    pressBack(about);
    assertTrue(about.isFinishing());
  }
}
