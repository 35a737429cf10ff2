package com.galnelix.labsfakecall.answeringscreenics;

/**
 * Waits about a second off the UI thread, then finishes the call screen on it.
 */
class DelayedFinishRunnable implements Runnable {
    final CallActivity activity;

    DelayedFinishRunnable(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new FinishRunnable(this));
    }
}
