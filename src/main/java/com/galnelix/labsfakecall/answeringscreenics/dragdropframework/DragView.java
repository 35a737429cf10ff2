package com.galnelix.labsfakecall.answeringscreenics.dragdropframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The image of the dragged view, moved with the finger over the DragLayer.
 */
public class DragView extends View {
    private final Bitmap bitmap;

    DragView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    void move(int left, int top) {
        setTranslationX(left);
        setTranslationY(top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
