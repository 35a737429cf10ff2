package com.galnelix.labsfakecall.answeringscreenics.dragdropframework;

/**
 * Where a drag starts from.
 */
public interface DragSource {
}
