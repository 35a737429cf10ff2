/*
 * Shows an incoming call from the intent's extras and rings until the call is answered. onCreate
 * fills in the views and starts a looping ringtone on the ring stream and a repeating vibration.
 * Answering stops both through stopRinging, plays the caller's audio file on the voice call stream
 * and turns decline into an end button. onDestroy releases the players and cancels the
 * notification that StatusBarNotifierLollipop posts under the same ID.
 */
package com.galnelix.labsfakecall.answeringscreenkitkat;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.app.compat.activity.BaseActivity;

import com.galnelix.labsfakecall.answeringscreenlollipop.StatusBarNotifierLollipop;
import com.galnelix.labsfakecall.fakecallerid.R;

import java.io.File;

/**
 * KitKat style incoming call screen. It shows the caller from the extras that scheduleCall puts,
 * rings and vibrates until the call is answered, then plays the caller's audio file.
 */
public class InCallActivity extends BaseActivity {

    private MediaPlayer ringtonePlayer;
    private MediaPlayer audioPlayer;
    private Vibrator vibrator;
    private Button answerButton;
    private Button declineButton;

    /**
     * The caller to show: the name, else the number, else "Private Number".
     */
    public static String callerOf(Bundle extras) {
        // getString with a default also returns the default for a null value. Example: name "" and
        // number "555-0142" give "555-0142", and both empty give "Private Number".
        String number = extras.getString("caller_number", "");
        String name = extras.getString("caller_name", "");
        return !name.isEmpty() ? name : !number.isEmpty() ? number : "Private Number";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_call);
        Bundle extras = getIntent().getExtras();
        // An intent without extras gets an empty Bundle, so every lookup below falls back to its
        // default.
        if (extras == null) {
            extras = new Bundle();
        }
        ((TextView) findViewById(R.id.incall_name)).setText(callerOf(extras));
        ((TextView) findViewById(R.id.incall_number)).setText(extras.getString("caller_number", ""));
        ((TextView) findViewById(R.id.incall_status)).setText(
                extras.getBoolean("caller_is_sip_call", false) ? "Incoming SIP call" : "Incoming call");

        String photoPath = extras.getString("caller_photo");
        if (photoPath != null) {
            Bitmap photo = BitmapFactory.decodeFile(photoPath);
            // decodeFile returns null for a missing or undecodable file, and the layout's image is
            // then kept.
            if (photo != null) {
                ((ImageView) findViewById(R.id.incall_photo)).setImageBitmap(photo);
            }
        }

        String ringtone = extras.getString("caller_ringtone");
        if (ringtone != null) {
            ringtonePlayer = play(Uri.parse(ringtone), AudioManager.STREAM_RING, true);
        }
        if (extras.getBoolean("caller_vibrator", false)) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Repeat index 0 loops the whole pattern: no delay, 500 ms on, 1500 ms off, until
            // stopRinging cancels it.
            vibrator.vibrate(new long[]{0, 500, 1500}, 0);
        }

        answerButton = (Button) findViewById(R.id.button_answer);
        declineButton = (Button) findViewById(R.id.button_decline);
        answerButton.setOnClickListener(v -> answer());
        declineButton.setOnClickListener(v -> finish());
    }

    /**
     * On failure the error is logged and the unstarted player is still returned, so callers always
     * hold a non-null player to release. setAudioStreamType must come before prepare to take
     * effect.
     */
    private MediaPlayer play(Uri uri, int stream, boolean looping) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(this, uri);
            player.setAudioStreamType(stream);
            player.setLooping(looping);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e("InCallActivity", "Playing " + uri + " failed: " + e);
        }
        return player;
    }

    /**
     * Nulling both fields makes a second call do nothing, such as the call from onDestroy after
     * answer.
     */
    private void stopRinging() {
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    private void answer() {
        stopRinging();
        // Read from the intent, not from the defaulted Bundle; an intent without extras gives null
        // here, and no audio plays.
        String audio = getIntent().getStringExtra("caller_audio");
        if (audio != null) {
            audioPlayer = play(Uri.fromFile(new File(audio)), AudioManager.STREAM_VOICE_CALL, false);
        }
        // Hiding the answer button keeps answer from running again and replacing audioPlayer
        // without releasing it.
        answerButton.setVisibility(View.GONE);
        declineButton.setText("End call");
    }

    @Override
    protected void onDestroy() {
        stopRinging();
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .cancel(StatusBarNotifierLollipop.NOTIFICATION_ID);
        super.onDestroy();
    }
}
