/*
 * Robolectric tests of the call screen CallActivity. Each test starts it with a caller in the
 * extras, then drives drags by dispatching synthetic touches to the DragLayer root, aimed at the
 * centres of named views. It checks what the screen shows and which DropSpot callbacks run. Real
 * sleeps followed by idling the main looper let work that other threads post after a real-time
 * wait take effect.
 */
package com.galnelix.labsfakecall.answeringscreenics;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnelix.labsfakecall.answeringscreenics.dragdropframework.DragSource;
import com.galnelix.labsfakecall.answeringscreenics.dragdropframework.DragView;
import com.galnelix.labsfakecall.answeringscreenics.dragdropframework.DropSpot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    private CallActivity start(String number, String name) {
        // Gives the shadow player a 30 000 ms duration and no preparation delay for the default
        // ringtone, so the screen can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)
                .putExtra("caller_number", number).putExtra("caller_name", name);
        return Robolectric.buildActivity(CallActivity.class, intent).setup().get();
    }

    /** Sends a touch at the centre of the given view to the screen's root, the DragLayer. */
    private void touch(CallActivity activity, int action, int viewId) {
        // Coordinates are made relative to the root by subtracting screen positions, the same
        // frame DragController uses; aiming at the centre keeps the point inside the target's
        // half-open bounds.
        View root = activity.findViewById(ViewIds.drag_layer);
        View target = activity.findViewById(viewId);
        int[] rootAt = new int[2];
        int[] at = new int[2];
        root.getLocationOnScreen(rootAt);
        target.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] - rootAt[0] + target.getWidth() / 2f,
                at[1] - rootAt[1] + target.getHeight() / 2f, 0);
        // Dispatching at the root passes the event through DragLayer's interception, as a real
        // touch would.
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void showsCallerRingsAndAnswersByDragToGreenPhone() throws Exception {
        CallActivity activity = start("555-0199", "Bob");
        assertEquals("Bob", ((TextView) activity.findViewById(ViewIds.callerName)).getText().toString());
        assertEquals("555-0199", ((TextView) activity.findViewById(ViewIds.callerID)).getText().toString());
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
        // The two waits show waveIndex changing over real time; it is read by reflection because
        // it is not exposed.
        Thread.sleep(400);
        shadowOf(getMainLooper()).idle();
        int wave = ReflectionHelpers.getField(activity, "waveIndex");
        assertTrue(wave >= 0);
        Thread.sleep(400);
        shadowOf(getMainLooper()).idle();
        assertNotEquals(wave, (int) ReflectionHelpers.getField(activity, "waveIndex"));

        // The down on the centre phone starts the drag; the move and lift over the green spot drop
        // on it.
        touch(activity, MotionEvent.ACTION_DOWN, ViewIds.centerPhone);
        assertEquals(View.INVISIBLE, activity.centerPhone.getVisibility());
        touch(activity, MotionEvent.ACTION_MOVE, ViewIds.drop_greenPhone);
        touch(activity, MotionEvent.ACTION_UP, ViewIds.drop_greenPhone);
        assertEquals(View.VISIBLE, activity.greenPhone.getVisibility());
        // Polls for up to 5 s in 100 ms steps, because a finish posted after a real-time wait,
        // like DelayedFinishRunnable's one-second sleep, arrives only as time passes.
        for (int waited = 0; waited < 5000 && !activity.isFinishing(); waited += 100) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCallerShowsPrivateNumber() {
        CallActivity activity = start("", "");
        assertEquals("Private Number", ((TextView) activity.findViewById(ViewIds.callerID)).getText().toString());
    }

    @Test
    public void dropSpotsHearEnterOverExitAndOnlyTheDropOverThem() throws Exception {
        CallActivity activity = start("555-0199", "Bob");
        // The red spot's listener is replaced, so only these recorders hear it and the screen's
        // own response to red never runs.
        List<String> heard = new ArrayList<>();
        ((DropSpot) activity.findViewById(ViewIds.drop_redPhone)).setDropListener(new DropSpot.DropListener() {
            public void onDragEnter(DragSource s, int x, int y, int xo, int yo, DragView v, Object i) { heard.add("enter"); }
            public void onDragOver(DragSource s, int x, int y, int xo, int yo, DragView v, Object i) { heard.add("over"); }
            public void onDragExit(DragSource s, int x, int y, int xo, int yo, DragView v, Object i) { heard.add("exit"); }
            public void onDrop(DragSource s, int x, int y, int xo, int yo, DragView v, Object i) { heard.add("drop"); }
        });

        touch(activity, MotionEvent.ACTION_DOWN, ViewIds.centerPhone);
        touch(activity, MotionEvent.ACTION_MOVE, ViewIds.drop_redPhone);
        touch(activity, MotionEvent.ACTION_MOVE, ViewIds.drop_redPhone);
        // Moving onto the big circle sends exit to red, and the lift there sends red nothing.
        touch(activity, MotionEvent.ACTION_MOVE, ViewIds.bigCircle);
        touch(activity, MotionEvent.ACTION_UP, ViewIds.bigCircle);
        assertEquals(List.of("enter", "over", "exit"), heard);
        assertEquals(View.VISIBLE, activity.centerPhone.getVisibility());
        assertEquals(View.INVISIBLE, activity.greenPhone.getVisibility());
        // After the wait the screen must still be open, since the drag ended without answering.
        Thread.sleep(1200);
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        heard.clear();
        touch(activity, MotionEvent.ACTION_DOWN, ViewIds.centerPhone);
        touch(activity, MotionEvent.ACTION_MOVE, ViewIds.drop_redPhone);
        touch(activity, MotionEvent.ACTION_UP, ViewIds.drop_redPhone);
        // A lift over red drops without sending an exit first, matching DragController's ACTION_UP
        // branch.
        assertEquals(List.of("enter", "drop"), heard);
    }
}
