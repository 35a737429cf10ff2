/*
 * Robolectric tests that a scheduled call reaches InCallActivity and works there. scheduleAndFire
 * stores the screen choice, schedules the call through ConfigCallActivity.scheduleCall and fires
 * the alarm. The tests expect screen 1 to start the activity directly and screen 0 to post a
 * full-screen notification whose intent opens it. Every MediaPlayer created is recorded in order,
 * so the ringtone is the first and the answered audio the second.
 */
package com.galnelix.labsfakecall.answeringscreenkitkat;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelix.labsfakecall.fakecallerid.ConfigCallActivity;
import com.galnelix.labsfakecall.fakecallerid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadows of each MediaPlayer in creation order, filled by the create listener set in setUp.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registers the default ringtone as a 30 000 ms source with no preparation delay, so the
        // screen's ringtone player can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        // Saves the caller that open expects on the call screen: name Carol, number 555-0142.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_key_set_caller_id", "555-0142")
                .putString("pref_key_set_caller_name", "Carol")
                .putInt("pref_key_set_countdown_time", 10).commit();
    }

    /** Schedules the call on the given screen as the app does, and fires its alarm. */
    private void scheduleAndFire(int screen) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pref_key_set_caller_screen", screen).commit();
        ConfigCallActivity.scheduleCall(app, true);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Fires the next scheduled alarm at once instead of waiting for it, then idles so that
        // work the receiver posted runs.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(getMainLooper()).idle();
    }

    private ActivityController<InCallActivity> open(Intent call) {
        // setup takes the activity through create, start and resume before the shared checks.
        ActivityController<InCallActivity> controller = Robolectric.buildActivity(InCallActivity.class, call).setup();
        InCallActivity activity = controller.get();
        assertEquals("Carol", ((TextView) activity.findViewById(R.id.incall_name)).getText().toString());
        assertEquals("555-0142", ((TextView) activity.findViewById(R.id.incall_number)).getText().toString());
        assertEquals("Incoming call", ((TextView) activity.findViewById(R.id.incall_status)).getText().toString());
        // The first created player must be the ringtone, already started.
        assertEquals(ringtone, players.get(0).getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        return controller;
    }

    @Test
    public void kitKatCallRingsAndAnswerPlaysTheCallersAudio() throws Exception {
        // An empty file is enough once media info for its URI is registered below.
        File audio = new File(app.getFilesDir(), "hello.ogg");
        assertTrue(audio.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(audio)), new ShadowMediaPlayer.MediaInfo(5_000, 0));
        // Turns on the audio call and names the file; the test expects this file to play on
        // answer.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_key_enable_audio_call", true)
                .putString("pref_key_set_audio_call", audio.getPath()).commit();
        scheduleAndFire(1);

        // Screen 1 starts InCallActivity directly, so its intent is the next started activity.
        InCallActivity activity = open(shadowOf(app).getNextStartedActivity()).get();
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        activity.findViewById(R.id.button_answer).performClick();
        // END shows that stopRinging released the ringtone player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertTrue(!shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(Uri.fromFile(audio), players.get(1).getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());

        TextView end = activity.findViewById(R.id.button_decline);
        assertEquals("End call", end.getText().toString());
        // After answering, the decline button ends the call by finishing the activity.
        end.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lollipopCallPostsAFullScreenNotificationThatOpensTheCall() {
        // Screen 0 posts the notification instead of starting the activity.
        scheduleAndFire(0);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("com.galnelix.labsfakecall.fakecallerid.CALL_NOTIFICATION_ON_SCREEN", notification.getChannelId());
        assertEquals(Notification.CATEGORY_CALL, notification.category);
        assertEquals("Carol", notification.extras.getString(Notification.EXTRA_TITLE));

        // Opens the activity with the intent saved in the full-screen PendingIntent, as the system
        // would.
        ActivityController<InCallActivity> call = open(shadowOf(notification.fullScreenIntent).getSavedIntent());
        call.get().findViewById(R.id.button_decline).performClick();
        assertTrue(call.get().isFinishing());
        // Driving the lifecycle to destroy runs onDestroy, which cancels NOTIFICATION_ID and
        // leaves no notification.
        call.pause().stop().destroy();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void namelessSipCallShowsTheNumberAndThePhoto() throws Exception {
        File photo = new File(app.getFilesDir(), "carol.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 4 by 4 PNG, so BitmapFactory.decodeFile returns a bitmap.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Built directly, without scheduling, with an empty name and no ringtone or vibrator
        // extras.
        Intent call = new Intent(app, InCallActivity.class).putExtra("caller_number", "555-0142")
                .putExtra("caller_name", "").putExtra("caller_photo", photo.getPath())
                .putExtra("caller_is_sip_call", true);
        InCallActivity activity = Robolectric.buildActivity(InCallActivity.class, call).setup().get();
        assertEquals("555-0142", ((TextView) activity.findViewById(R.id.incall_name)).getText().toString());
        assertEquals("Incoming SIP call", ((TextView) activity.findViewById(R.id.incall_status)).getText().toString());
        assertTrue(((ImageView) activity.findViewById(R.id.incall_photo)).getDrawable() instanceof BitmapDrawable);
        // Without a ringtone extra, onCreate creates no player.
        assertTrue(players.isEmpty());
    }
}
