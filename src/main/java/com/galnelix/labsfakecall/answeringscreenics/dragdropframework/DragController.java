/*
 * Turns a touch on a view into a drag over the DragLayer and reports where it ends.
 * DragLayer.setDragController must run first, because every step uses dragLayer. Once startDrag
 * has drawn the view into a DragView, the layer takes over the gesture. onTouchEvent then moves
 * the image and sends enter, over, exit and drop to the registered DropSpot listeners until a lift
 * or cancel calls endDrag.
 */
package com.galnelix.labsfakecall.answeringscreenics.dragdropframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a drag: a DragView of the dragged view follows the finger over the DragLayer, the
 * DropSpots under the finger are told of it, and the one under the finger when it lifts gets
 * the drop.
 */
public class DragController {
    public static final int DEFAULT_DRAG_ACTION = 0;

    public interface DragListener {
        void onDragStarted(DragSource source, Object info, int dragAction);

        void onDragFinished();
    }

    private final Context context;
    private final List<DropSpot> dropTargets = new ArrayList<>();
    DragLayer dragLayer;
    private DragListener listener;
    private boolean dragging;
    /**
     * Where the last ACTION_DOWN landed, in layer coordinates; startDrag reads it to find the
     * finger's point on the view.
     */
    private float motionX, motionY;
    /**
     * The finger's position inside the dragged view, kept so the image stays under the same point
     * of the view as it moves.
     */
    private int xOffset, yOffset;
    private DragSource dragSource;
    private Object dragInfo;
    private DragView dragView;
    /**
     * The spot under the finger at the previous move, or null; comparing it with the current spot
     * decides between enter, over and exit.
     */
    private DropSpot lastTarget;

    public DragController(Context context) {
        this.context = context;
    }

    public void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    void addDropTarget(DropSpot spot) {
        dropTargets.add(spot);
    }

    public void startDrag(View v, DragSource source, Object info, int dragAction) {
        if (listener != null) {
            listener.onDragStarted(source, info, dragAction);
        }
        // Example: a down at (120, 300) on a view whose top left is (100, 280) in the layer gives
        // offsets (20, 20), and a later move to (200, 400) puts the image at (180, 380).
        int[] origin = offsetInLayer(v);
        xOffset = (int) motionX - origin[0];
        yOffset = (int) motionY - origin[1];
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects a zero
        // size, as for a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        dragView = new DragView(context, bitmap);
        dragLayer.addView(dragView, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        dragView.move(origin[0], origin[1]);
        dragSource = source;
        dragInfo = info;
        // Reset so that the first move of this drag sends onDragEnter, not an over or exit meant
        // for a spot of the previous drag.
        lastTarget = null;
        dragging = true;
    }

    boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            motionX = ev.getX();
            motionY = ev.getY();
        } else if (dragging) {
            // The event that the layer takes over is not handed to its onTouchEvent.
            onTouchEvent(ev);
        }
        // Returning true while a drag runs makes the layer take the rest of the gesture away from
        // its children.
        return dragging;
    }

    boolean onTouchEvent(MotionEvent ev) {
        // With no drag running, false leaves the touch unconsumed by the layer.
        if (!dragging) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragView.move(x - xOffset, y - yOffset);
                DropSpot target = findTarget(x, y);
                // Traced: moves over A, A, then B send enter A, over A, then exit A and enter B; a
                // move onto no spot sends only exit A.
                if (target != lastTarget && lastTarget != null) {
                    lastTarget.getDropListener().onDragExit(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
                }
                if (target != null && target != lastTarget) {
                    target.getDropListener().onDragEnter(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
                } else if (target != null) {
                    target.getDropListener().onDragOver(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
                }
                lastTarget = target;
                break;
            // The drop goes only to the spot under the finger at the lift, with no exit sent
            // first; a lift over no spot drops nothing.
            case MotionEvent.ACTION_UP:
                DropSpot dropTarget = findTarget(x, y);
                if (dropTarget != null) {
                    dropTarget.getDropListener().onDrop(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (lastTarget != null) {
                    lastTarget.getDropListener().onDragExit(dragSource, x, y, xOffset, yOffset, dragView, dragInfo);
                }
                endDrag();
                break;
        }
        return true;
    }

    private void endDrag() {
        // Cleared first so that later events are ignored; the image is removed and the listener is
        // told last.
        dragging = false;
        dragLayer.removeView(dragView);
        dragView = null;
        if (listener != null) {
            listener.onDragFinished();
        }
    }

    /**
     * Spots are tried in registration order and the first match wins; hidden spots and spots
     * without a listener are skipped. Bounds are half-open, so a spot at x 100 with width 50
     * covers x 100 to 149.
     */
    private DropSpot findTarget(int x, int y) {
        for (DropSpot spot : dropTargets) {
            int[] origin = offsetInLayer(spot);
            if (spot.isShown() && spot.getDropListener() != null
                    && x >= origin[0] && x < origin[0] + spot.getWidth()
                    && y >= origin[1] && y < origin[1] + spot.getHeight()) {
                return spot;
            }
        }
        return null;
    }

    /**
     * Subtracting the two screen positions gives the view's place in the layer, the frame the
     * layer's touch coordinates use, however deeply the view is nested.
     */
    private int[] offsetInLayer(View v) {
        int[] layer = new int[2];
        int[] view = new int[2];
        dragLayer.getLocationOnScreen(layer);
        v.getLocationOnScreen(view);
        return new int[]{view[0] - layer[0], view[1] - layer[1]};
    }
}
