/*
 * Runs on a background thread. While the activity's animating flag is true, it sleeps 175 ms and
 * then posts an UpdateWaveRunnable so that each visibility change happens on the UI thread.
 */
package com.galnelix.labsfakecall.answeringscreenics;

class WaveLoopRunnable implements Runnable {
    final CallActivity activity;

    WaveLoopRunnable(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.animating)
        {
            try {
                Thread.sleep(175);
            } catch (InterruptedException e) {
              // An interrupt is only printed; the loop keeps going until animating is cleared.
              e.printStackTrace();
            }
            activity.runOnUiThread(new UpdateWaveRunnable(this));
        }

    }
}
