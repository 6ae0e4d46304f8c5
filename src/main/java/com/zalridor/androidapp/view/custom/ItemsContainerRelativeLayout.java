/*
 * RelativeLayout that tells one listener about touches on its area without taking those touches
 * from its children.
 */
package com.zalridor.androidapp.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ItemsContainerRelativeLayout  extends RelativeLayout{

    public interface CustomTouchListener {
        void onTouch();
    }

    private CustomTouchListener touchListener;

    public ItemsContainerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs for each event that reaches the intercept step. Returning false lets the children
        // keep handling the gesture, so the listener only observes it.
        if(touchListener != null) {
            touchListener.onTouch();
        }
        return false;
    }

    public void setOnCustomTouchListener(CustomTouchListener listener) {
        this.touchListener = listener;
    }
}
