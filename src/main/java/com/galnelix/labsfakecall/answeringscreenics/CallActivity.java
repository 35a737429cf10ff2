/*
 * Runs a full-screen incoming-call screen. onCreate starts the default ringtone and a repeating
 * vibration, binds the views, starts a background thread that cycles seven wave images, and fills
 * in the caller text from intent extras. Pressing the center phone starts a drag of dragCircle
 * through DragController. A drop on the green or red DropSpot sets answered, and when the drag
 * ends DragStateListener either restores the center phone or starts a delayed finish. The
 * animating flag is shared with the wave thread, and answered is shared with the drop and drag
 * listeners.
 */
package com.galnelix.labsfakecall.answeringscreenics;

import android.annotation.TargetApi;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.app.compat.activity.BaseActivity;

import com.galnelix.labsfakecall.answeringscreenics.dragdropframework.DragController;
import com.galnelix.labsfakecall.answeringscreenics.dragdropframework.DragLayer;
import com.galnelix.labsfakecall.answeringscreenics.dragdropframework.DropSpot;

import java.util.ArrayList;

public class CallActivity extends BaseActivity implements View.OnTouchListener {

    private ImageView firstWave;
    private ImageView secondWave;
    private ImageView thirdWave;
    private ImageView fourthWave;
    private ImageView fifthWave;
    private ImageView sixthWave;
    private ImageView seventhWave;


    /**
     * Filled by bindViews in first-to-seventh order, which is the order the waves cycle in;
     * waveIndex of -1 means no wave has been shown yet.
     */
    private ArrayList<ImageView> waves = new ArrayList<>();
    private int waveIndex = -1;

    private TextView callerNameText;
    private TextView callerIdText;

    ImageView centerPhone, greenPhone, redPhone, dragCircle, bigCircle;
    /**
     * animating starts false until onCreate sets it; answered is set by both drop listeners and
     * read by DragStateListener when a drag finishes.
     */
    boolean animating, answered = false;

    private MediaPlayer ringtonePlayer;
    private Vibrator vibrator;

   private DragLayer dragLayer;
    private DragController dragController;

    // Hides the current wave and shows the next one, wrapping back to the first.
    final synchronized void advanceWave() {
        // The loop only looks for the position equal to waveIndex, or takes the -1 start case on
        // its first pass. With seven waves and waveIndex 6, it hides wave 6, moves to 7, sees 7
        // equals the size, resets to 0 and shows wave 0. With an empty list nothing changes.
        for (int i = 0; i< waves.size(); i++) {
            if (waveIndex == -1) {
                waves.get(0).setVisibility(View.VISIBLE);
                waveIndex = 0;
                return;
            } else if (waveIndex == i) {
                waves.get(waveIndex).setVisibility(View.INVISIBLE);
                waveIndex++;
                if (waveIndex == waves.size()) {
                    waveIndex = 0;
                    waves.get(waveIndex).setVisibility(View.VISIBLE);
                } else
                    waves.get(waveIndex).setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    /**
     * Each call starts a new thread, and that thread loops only while animating is true, so
     * onCreate sets the flag before calling this.
     */
    private void startWaveAnimation() {
        Thread animThread = new Thread(new WaveLoopRunnable(this));
        animThread.start();
    }

    /**
     * Hands the finish to DelayedFinishRunnable on its own thread; FinishRunnable later calls
     * finish() on that runnable's activity. DragStateListener calls this once a drop has set
     * answered.
     */
    final void finishAfterDelay() {
        Thread delayedFinish = new Thread(new DelayedFinishRunnable(this));
        delayedFinish.start();

    }

  /**
   * Needs setContentView to have run and dragController to exist, since both the drag layer and
   * the drop spots are given that controller here.
   */
  private void bindViews() {
        firstWave = (ImageView) findViewById(ViewIds.firstwave);
        secondWave = (ImageView) findViewById(ViewIds.secondwave);
        thirdWave = (ImageView) findViewById(ViewIds.thirdwave);
        fourthWave = (ImageView) findViewById(ViewIds.fourthwave);
        fifthWave = (ImageView) findViewById(ViewIds.fifthwave);
        sixthWave = (ImageView) findViewById(ViewIds.sixthwave);
        seventhWave = (ImageView) findViewById(ViewIds.seventhwave);

        waves.add(firstWave);
        waves.add(secondWave);
        waves.add(thirdWave);
        waves.add(fourthWave);
        waves.add(fifthWave);
        waves.add(sixthWave);
        waves.add(seventhWave);

        callerIdText = (TextView) findViewById(ViewIds.callerID);
        callerNameText = (TextView) findViewById(ViewIds.callerName);
        centerPhone = (ImageView) findViewById(ViewIds.centerPhone);
        dragCircle = (ImageView) findViewById(ViewIds.dragCircle);
        bigCircle = (ImageView) findViewById(ViewIds.bigCircle);
        greenPhone = (ImageView) findViewById(ViewIds.greenPhone);
        redPhone = (ImageView) findViewById(ViewIds.redPhone);
      // The @TargetApi method is only reached on API 14 and above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
          hideSystemUi();
      }


        dragLayer = (DragLayer) findViewById(ViewIds.drag_layer);
        // The layer and the drop spots must share this one controller so that a drag started in
        // startDrag reaches the drop listeners.
        dragLayer.setDragController(dragController);

        dragController.setDragListener(new DragStateListener(this));

        centerPhone.setOnTouchListener(this);
        // The drop spots are looked up inside dragLayer, and each gets the activity through its
        // listener so that it can change the shared views and the answered flag.
        DropSpot greenDrop = (DropSpot) dragLayer.findViewById(ViewIds.drop_greenPhone);
        DropSpot redDrop = (DropSpot) dragLayer.findViewById(ViewIds.drop_redPhone);
        greenDrop.setup(dragLayer, dragController);
        redDrop.setup(dragLayer, dragController);
        greenDrop.setDropListener(new GreenDropListener(this));
        redDrop.setDropListener(new RedDropListener(this));

}
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

    }

    private void setUpNoop() {
    }

    private void triggerRingtone() {
        // Lets the hardware volume keys adjust the ring stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_RING);
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtonePlayer = new MediaPlayer();
        try
        {
            ringtonePlayer.setDataSource(this, ringtoneUri );
            ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
            // The player is prepared synchronously before start. Any failure is only logged, and
            // the vibration below still starts.
            ringtonePlayer.prepare();
            ringtonePlayer.start();
        }
        catch (Exception e)
        {
            Log.e("CallActivity", "Ringtone initialization failed.", e);
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // No initial delay, then 500 ms on and 1500 ms off. Repeat index 0 loops the whole
        // two-second pattern until vibrator.cancel() in onStop.
        long[] pattern = { 0, 500, 1500 };
        vibrator.vibrate(pattern, 0);
    }


    public boolean startDrag(View v) {
        dragController.startDrag(v,  dragLayer, v, DragController.DEFAULT_DRAG_ACTION);
        // Returning true lets onTouch consume the ACTION_DOWN.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before bindViews, which passes it to the drag layer and the drop spots.
        dragController = new DragController(this);

        setContentView(LayoutIds.activity_call);
        // commit() writes the 0 synchronously before the rest of setup runs.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("alarmStatus", 0).commit();
        setUpNoop();
        Bundle extras = getIntent().getExtras();

        triggerRingtone();

        // Set before startWaveAnimation so the loop thread does not exit on its first check.
        animating = true;
        bindViews();
        startWaveAnimation();

        if(extras != null)
        {
            String callerID = extras.getString("caller_number");
            String callerName = extras.getString("caller_name");
            // If either string is non-empty, both are shown as given, so a name with an empty
            // number shows a blank ID line. If both are empty or there are no extras, the screen
            // falls back to "Private Number" and a blank name.
            if(!callerID.equals("") || !callerName.equals(""))
            {
                callerIdText.setText(callerID);
                callerNameText.setText(callerName);
                return;
            }
        }
        callerIdText.setText("Private Number");
        callerNameText.setText("");
    }



    @Override
    protected void onStop()
    {
        // Exceptions are caught so that super.onStop() still runs if stopping the player or the
        // vibrator fails.
        try
        {
            vibrator.cancel();
            ringtonePlayer.stop();
        }
        catch(Exception e)
        {
            Log.e("CallActivity_ONSTOP", "Media resource clean-up failed: " + e.toString());
        }
         super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Clearing the flag lets the wave thread leave its loop after its current 175 ms sleep.
        animating = false;
        ringtonePlayer.release();
        super.onDestroy();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN starts a drag, and it drags dragCircle rather than the touched view v.
        // Every other action returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return startDrag(dragCircle);
        }
        return  false;
    }
}
