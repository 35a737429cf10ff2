/*
 * When run, calls finish() on the activity held by the given DelayedFinishRunnable.
 */
package com.galnelix.labsfakecall.answeringscreenics;

class FinishRunnable implements Runnable {
    final DelayedFinishRunnable delayed;

    FinishRunnable(DelayedFinishRunnable delayed) {
        this.delayed = delayed;
    }

    @Override
    public void run() {
       delayed.activity.finish();
    }
}
