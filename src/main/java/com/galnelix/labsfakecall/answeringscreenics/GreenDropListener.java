/*
 * Handles drops on the green target. Enter, over and exit events are ignored. A drop hides the
 * drag circle, shows the green phone image and marks the call answered.
 */
package com.galnelix.labsfakecall.answeringscreenics;

import android.view.View;

import com.galnelix.labsfakecall.answeringscreenics.dragdropframework.DragSource;
import com.galnelix.labsfakecall.answeringscreenics.dragdropframework.DragView;
import com.galnelix.labsfakecall.answeringscreenics.dragdropframework.DropSpot;

class GreenDropListener implements DropSpot.DropListener {
    final CallActivity activity;

    GreenDropListener(CallActivity activity) {
        this.activity = activity;
    }

    /**
     * These callbacks give no visual feedback while hovering; only onDrop changes state.
     */
    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

    }

    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        activity.dragCircle.setVisibility(View.INVISIBLE);
        activity.greenPhone.setVisibility(View.VISIBLE);
        // Once answered is true, DragStateListener.onDragFinished starts the delayed finish
        // instead of bringing the center phone back.
        activity.answered = true;
    }
}
