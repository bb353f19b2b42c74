/*
 * Touch listener that moves a view with one finger and scales it evenly with two, keeping all
 * gesture state in its own fields, so each view needs its own instance.
 */
package com.branenex.naturephotoeditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view, two fingers pinch to scale it.
 */
public class MultiTouchListenerNature implements View.OnTouchListener {

    float downX, downY, startSpacing, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Spacing and scale at the moment the second finger lands are the baseline every
                // later pinch move is measured against.
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on dragging with the finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(stays);
                downY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Scale follows the ratio of spacings: with startScale 1 and fingers going
                    // from 100 to 150 apart, the view becomes 1.5.
                    float scale = startScale * spacing(event) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    // Touch points are in the view's own (scaled) coordinates.
                    view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * view.getScaleX());
                    view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * view.getScaleY());
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
