/*
 * Checks MooActivity under Robolectric with a shadow accelerometer, known media files and a record
 * of every MediaPlayer the activity creates, all set up before each test. tilt feeds the
 * activity's sensor listener one reading, and flip turns the device upside down and back, which is
 * the gesture that plays a sound. Opening a screen by its grid position picks the animal, its
 * title, pictures and sound.
 */
package com.rendanix.android.moobox.views;

import static com.rendanix.android.moobox.views.MainActivityTest.assertRateShareAbout;
import static com.rendanix.android.moobox.views.MainActivityTest.bannerRequested;
import static com.rendanix.android.moobox.views.MainActivityTest.clickMenu;
import static com.rendanix.android.moobox.views.MainActivityTest.menuSize;
import static com.rendanix.android.moobox.views.MainActivityTest.preferences;
import static com.rendanix.android.moobox.views.MainActivityTest.pressBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.rendanix.android.moobox.R;
import com.rendanix.android.moobox.util.AndroidInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MooActivityTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
  private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
  /**
   * JUnit builds a new instance of this class for each test, so the list of players always starts
   * empty.
   */
  private final List<MediaPlayer> players = new ArrayList<>();

  private static DataSource sound(int id) {
    // Must be built the same way the activity sets its data source, or ShadowMediaPlayer will not
    // match the media info registered for that sound.
    return DataSource.toDataSource("android.resource://com.rendanix.android.moobox/" + id);
  }

  @Before
  public void setUp() {
    // Registering the sensor makes it the default accelerometer, so the activity's listener is
    // attached to it and receives the tilt events.
    shadowOf(sensors).addSensor(accelerometer);
    for (int id : new int[] {R.raw.sound_chat, R.raw.sound_lion, R.raw.silence}) {
      // Each sound lasts 500 ms and prepares with no delay.
      ShadowMediaPlayer.addMediaInfo(sound(id), new ShadowMediaPlayer.MediaInfo(500, 0));
    }
    // Players are added in creation order, so lastPlayer is always the newest.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
  }

  private ActivityController<MooActivity> open(int position) {
    Intent intent = new Intent(app, MooActivity.class).putExtra(MooActivity.VALUE, position);
    return Robolectric.buildActivity(MooActivity.class, intent).setup();
  }

  private void tilt(float x, float y) {
    // The values are x, y and z in m/s²; the tilt angle follows from x and y, e.g. (-1.7, 9.81)
    // gives atan(1.7 / 9.81), about 10 degrees from upright.
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 0}).build());
  }

  private void flip() {
    tilt(0, -9.81f); // upside down, 180 degrees
    tilt(0, 9.81f); // upright, 0 degrees
  }

  private MediaPlayer lastPlayer() {
    return players.get(players.size() - 1);
  }

  @Test
  public void showsTheChosenAnimal() {
    MooActivity activity = open(24).get();
    // Position 24 is the lion, with the lion piece and the savannah background.
    assertEquals("Lion", activity.getSupportActionBar().getTitle().toString());
    assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    ImageView picture = (ImageView) activity.findViewById(R.id.image_moo);
    assertEquals(R.drawable.piece_lion, shadowOf(picture.getBackground()).getCreatedFromResId());
    ImageView background = (ImageView) activity.findViewById(R.id.image_bg_moo);
    assertEquals(R.drawable.background_savanah, shadowOf(background.getBackground()).getCreatedFromResId());
    assertTrue(bannerRequested());
  }

  @Test
  public void flipPlaysTheAnimalsOwnSoundOncePerFlip() {
    open(1);
    tilt(0, 9.81f);
    // A sound needs a turn through upside down and back to upright; an upright reading alone plays
    // nothing.
    assertTrue(players.isEmpty()); // upright alone is no flip
    flip();
    assertEquals(1, players.size());
    assertTrue(lastPlayer().isPlaying());
    assertEquals(sound(R.raw.sound_chat), shadowOf(lastPlayer()).getDataSource());
    assertEquals(AudioManager.STREAM_MUSIC, shadowOf(lastPlayer()).getTheAudioStreamType());
    tilt(-1.7f, 9.81f); // still upright, 10 degrees
    // Ten degrees still counts as upright, so no second sound starts.
    assertEquals(1, players.size());
    flip();
    assertEquals(2, players.size());
    // Each flip creates a new player and releases the one before it.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState()); // released
  }

  @Test
  public void leavingStopsTheSound() {
    ActivityController<MooActivity> controller = open(1);
    flip();
    controller.pause();
    // Pausing the activity stops the sound, and Back stops it too.
    assertFalse(lastPlayer().isPlaying());
    controller.resume();
    flip();
    pressBack(controller.get());
    assertFalse(lastPlayer().isPlaying());
    controller.pause().stop().destroy();
    // Destroying the activity releases its player.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(lastPlayer()).getState());
  }

  @Test
  public void silenceShowsNoAnimalSound() {
    MooActivity activity = open(1).get();
    activity.initMediaPlayer(R.raw.silence);
    // Loading the silence sound shows the "no animal sound" toast and still uses that file as the
    // data source.
    assertEquals(activity.getString(R.string.no_animal_sound), ShadowToast.getTextOfLatestToast());
    assertEquals(sound(R.raw.silence), shadowOf(lastPlayer()).getDataSource());
  }

  @Test
  public void replayPlaysAgainOnlyOnceTheSoundHasEnded() {
    MooActivity activity = open(1).get();
    flip();
    // One second passes the 500 ms sound, so its completion runs and playback has ended before
    // replay.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(lastPlayer().isPlaying());
    activity.replay();
    assertTrue(lastPlayer().isPlaying());
  }

  @Test
  public void volumeBarFollowsAndSetsTheMusicStream() {
    MooActivity activity = open(1).get();
    AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    SeekBar bar = (SeekBar) activity.findViewById(R.id.music);
    assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
    assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());
    bar.setProgress(3);
    // Moving the bar sets the music stream volume to the same value.
    assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
  }

  @Test
  public void tutorialShowsUntilItsButtonIsPressed() {
    MooActivity first = open(1).get();
    assertEquals(View.VISIBLE, first.findViewById(R.id.tutorial_linear_layout).getVisibility());
    assertEquals(View.VISIBLE, open(1).get().findViewById(R.id.tutorial_linear_layout).getVisibility());
    first.findViewById(R.id.tutorial_button).performClick();
    assertEquals(View.GONE, first.findViewById(R.id.tutorial_linear_layout).getVisibility());
    // The tutorial stays up on new openings until its button is pressed, after which it is gone
    // from this screen and every later one.
    assertEquals(View.GONE, open(1).get().findViewById(R.id.tutorial_linear_layout).getVisibility());
  }

  @Test
  public void tutorialDismissedOnTheHomeScreenStaysAway() {
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(home).clickMenuItem(R.id.how_to);
    home.findViewById(R.id.tutorial_button).performClick();
    // Dismissing the tutorial on the home screen also hides it here, so both screens use the same
    // stored flag.
    assertEquals(View.GONE, open(1).get().findViewById(R.id.tutorial_linear_layout).getVisibility());
  }

  @Test
  public void interstitialOnEveryThirdOpening() {
    for (int opening = 1; opening <= 6; opening++) {
      open(1);
      // An interstitial shows on every third opening and the stored counter wraps: opening 3
      // leaves count 0 and one ad shown, and opening 6 leaves count 0 and two shown.
      assertEquals(opening / 3, shownInterstitials());
      assertEquals(opening % 3, preferences().getInt("interstitial_ad_launch_count", -1));
    }
    new AndroidInterstitialAd(open(1).get());
    // The seventh opening leaves the counter at 1, and an AndroidInterstitialAd built directly
    // still adds one shown ad, bringing the total from 2 to 3.
    assertEquals(3, shownInterstitials());
  }

  private static long shownInterstitials() {
    // Counts the lines that InterstitialAd.show in stubs logs.
    return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("interstitial ad shown")).count();
  }

  @Test
  public void menuItemsOpenTheirScreensStopTheSoundAndUpCloses() {
    MooActivity activity = open(1).get();
    assertEquals(5, menuSize(activity));
    assertRateShareAbout(activity);
    assertEquals(MoreAppsActivity.class.getName(), clickMenu(activity, R.id.more_apps).getComponent().getClassName());
    for (int id : new int[] {R.id.rate, R.id.share, R.id.about, R.id.more_apps, android.R.id.home}) {
      flip();
      assertTrue(lastPlayer().isPlaying());
      shadowOf(activity).clickMenuItem(id);
      // Every menu item stops the sound; home, the last one, also finishes the activity.
      assertFalse(lastPlayer().isPlaying());
    }
    assertTrue(activity.isFinishing());
  }
}
