package com.galnelix.labsfakecall.answeringscreenics.dragdropframework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An invisible view over a drop target: the DragController tells its listener when a drag
 * enters, moves over, leaves or is dropped on it.
 */
public class DropSpot extends View {
    private DropListener listener;

    public interface DropListener {
        void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

        void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

        void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

        void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);
    }

    public DropSpot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(DragLayer layer, DragController controller) {
        controller.addDropTarget(this);
    }

    public void setDropListener(DropListener listener) {
        this.listener = listener;
    }

    DropListener getDropListener() {
        return listener;
    }
}
