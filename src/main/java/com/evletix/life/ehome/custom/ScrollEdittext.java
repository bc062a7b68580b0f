/*
 * An EditText that asks its parent to stop intercepting touches on each down, move and up event
 * before letting EditText handle it. This keeps an enclosing scrolling container from taking the
 * gesture, so the field's own text can scroll.
 */
package com.evletix.life.ehome.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Show EditView content scroll
 */

public class ScrollEdittext extends EditText {
    public ScrollEdittext(Context context) {
        this(context, null);
    }

    public ScrollEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public ScrollEdittext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(true);
            default:
                break;
        }
        // EditText still does the real work here, such as cursor placement and scrolling; only the
        // parent's interception is changed.
        return super.onTouchEvent(event);
    }
}
