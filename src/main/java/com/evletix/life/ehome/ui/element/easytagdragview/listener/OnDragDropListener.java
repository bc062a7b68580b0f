package com.evletix.life.ehome.ui.element.easytagdragview.listener;

import android.view.View;

/**
 * Implement this listener to receive callback events when a drag-and-drop operation is performed.
 */
public interface OnDragDropListener {

    /**
     * Called when tip is dropped on remove layout.
     */
    void onDroppedOnRemove();

    /**
     * Called when a drag-and-drop operation is finished.
     *
     * @param currentPosition The current position of tip in the draggable layout.
     * @param initialPosition The initial position of tip in the draggable layout.
     */
    void onDragFinished(int currentPosition, int initialPosition);

    /**
     * Called when a drag-and-drop operation is started.
     *
     * @param currentPosition The current position of tip in the draggable layout.
     * @param initialPosition The initial position of tip in the draggable layout.
     * @param view            The view to move.
     */
    void onDragStarted(int currentPosition, int initialPosition, View view);

    /**
     * Called when a drag-and-drop operation.
     *
     * @param newPosition     The current position of tip in the draggable layout.
     * @param initialPosition The initial position of tip in the draggable layout.
     * @param view            The view to move.
     */
    void onDragHovered(int newPosition, int initialPosition, View view);
}
