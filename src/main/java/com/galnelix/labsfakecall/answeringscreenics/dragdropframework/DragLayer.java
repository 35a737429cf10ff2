package com.galnelix.labsfakecall.answeringscreenics.dragdropframework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Root of the call screen. While a drag runs it takes the touch events and hands them to the
 * DragController.
 */
public class DragLayer extends FrameLayout implements DragSource {
    private DragController controller;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        this.controller = controller;
        controller.dragLayer = this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return controller.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return controller.onTouchEvent(ev);
    }
}
