/*
 * Turns drag events from the controller into view changes on CallActivity. When a drag starts it
 * shows the drag and big circles and hides the center phone. When the drag finishes it hides both
 * circles, then either restores the center phone or, if a drop set answered, starts the activity's
 * delayed finish.
 */
package com.galnelix.labsfakecall.answeringscreenics;

import android.view.View;

import com.galnelix.labsfakecall.answeringscreenics.dragdropframework.DragController;
import com.galnelix.labsfakecall.answeringscreenics.dragdropframework.DragSource;

class DragStateListener implements DragController.DragListener {
    final CallActivity activity;

    DragStateListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragFinished() {
        activity.dragCircle.setVisibility(View.INVISIBLE);
        activity.bigCircle.setVisibility(View.INVISIBLE);
        if (!activity.answered) {
              activity.centerPhone.setVisibility(View.VISIBLE);
        } else if (activity.answered) {
          activity.finishAfterDelay();
        }

    }

    @Override
    public void onDragStarted(DragSource source, Object info, int dragAction) {
        activity.dragCircle.setVisibility(View.VISIBLE);
        activity.centerPhone.setVisibility(View.INVISIBLE);
        activity.bigCircle.setVisibility(View.VISIBLE);
    }
}
