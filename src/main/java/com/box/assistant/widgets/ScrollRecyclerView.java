/*
 * A RecyclerView that claims touch moves which are at least as horizontal as they are vertical.
 * The offset is measured from the down point, and the view asks its parents not to intercept, so
 * an enclosing scroller can't take sideways swipes.
 */
package com.box.assistant.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollRecyclerView extends RecyclerView {

    /**
     * Where the current gesture went down; each move is compared against it, not against the
     * previous move.
     */
    private float lastX;
    private float lastY;

    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(ev);
        // getAction keeps the pointer-index bits, so secondary-pointer events land in default and
        // keep the superclass result.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                // For example, down at (0,0) and move to (30,10) gives 30 >= 10, so the move is
                // claimed. A move to (5,20) is left to the superclass.
                float deltaX = Math.abs(currentX - lastX);
                float deltaY = Math.abs(currentY - lastY);
                // Claim mostly horizontal moves so the parent does not steal them
                if ((deltaX > 0 || deltaY > 0) && deltaX >= deltaY) {
                    requestDisallowInterceptTouchEvent(true);
                    intercepted = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // An up event is never intercepted.
                intercepted = false;
                break;
            default:
                break;
        }
        return intercepted;
    }
}
