/*
 * Posted to the UI thread by WaveLoopRunnable; each run moves the activity's wave animation one
 * step through advanceWave.
 */
package com.galnelix.labsfakecall.answeringscreenics;

class UpdateWaveRunnable implements Runnable {
    final WaveLoopRunnable waveLoop;

    UpdateWaveRunnable(WaveLoopRunnable waveLoop) {
        this.waveLoop = waveLoop;
    }

    @Override
    public void run() {
        waveLoop.activity.advanceWave();
    }
}
