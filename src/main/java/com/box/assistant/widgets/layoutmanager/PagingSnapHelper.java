/*
 * Snaps a RecyclerView by whole pages. attachTo installs touch, scroll and fling listeners that
 * share offset counters: onScrolled sums the scrolled pixels, and the touch listener records the
 * offset at which each gesture starts. When scrolling goes idle or a fling arrives, FlingListener
 * picks the start page plus -1, 0 or +1 from the velocity sign. It animates scrollBy to that page
 * times the view size over 300 ms, then reports the page. reset and the listeners read
 * recyclerView, so attachTo has to be called first.
 */
package com.box.assistant.widgets.layoutmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Snaps a RecyclerView page by page, one page being the view's full width or height.
 */
public class PagingSnapHelper {

    RecyclerView recyclerView = null;

    private ScrollListener scrollListener = new ScrollListener();

    private FlingListener flingListener = new FlingListener();

    /**
     * Running sum of dy from onScrolled since the last reset, used as the absolute offset in
     * pixels.
     */
    private int totalDy = 0;

    private int totalDx = 0;

    /**
     * Offset at the start of the current gesture or the end of the last settle; the start page is
     * derived from it.
     */
    int settleStartY = 0;

    int settleStartX = 0;

    private Orientation orientation = Orientation.HORIZONTAL;

    /**
     * Created on the first handled fling and reused for later ones.
     */
    ValueAnimator settleAnimator = null;

    private TouchListener touchListener = new TouchListener();

    /**
     * Given the page index each time a settle animation ends; when null, nothing is reported.
     */
    PageSelectedListener pageListener;

    /**
     * True between gestures, so only the first touch event of a gesture anchors the start offset.
     */
    private boolean idle = true;

    public void attachTo(RecyclerView recyclerView) {

        if(recyclerView==null){
            throw new IllegalArgumentException("recycleView must be not null");
        }

        this.recyclerView = recyclerView;

        // These setters replace any fling, scroll or touch listener the view had before.
        this.recyclerView.setOnFlingListener(flingListener);

        this.recyclerView.setOnScrollListener(scrollListener);

        this.recyclerView.setOnTouchListener(touchListener);

        reset();
    }

    public void reset(){

        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        // Vertical is checked first, so a manager that scrolls both ways counts as vertical.
        if (layoutManager.canScrollVertically()) {
            orientation = Orientation.VERTICAL;
        } else if (layoutManager.canScrollHorizontally()) {
            orientation = Orientation.HORIZONTAL;
        } else {
            orientation = Orientation.NULL;
        }

        if(settleAnimator!=null){
            settleAnimator.cancel();
        }

        // Zeroing the counters assumes the list is at offset 0 when reset is called.
        settleStartX = 0;
        settleStartY = 0;

        totalDx=0;
        totalDy=0;
    }

    private int computeCurrentPage(){
        // Guards the divisions before the view has been laid out.
        if(recyclerView.getHeight() == 0 || recyclerView.getWidth() == 0){
            return 0;
        }
        if(orientation == Orientation.VERTICAL){
            // Integer division truncates, for example totalDy 2500 with height 1000 gives page 2.
            return totalDy/recyclerView.getHeight();
        }else{
            return totalDx/recyclerView.getWidth();
        }
    }

    private int computeStartPage(){
        if(recyclerView.getHeight() == 0 || recyclerView.getWidth() == 0){
            return 0;
        }
        if(orientation == Orientation.VERTICAL){
            return settleStartY/recyclerView.getHeight();
        }else{
            return settleStartX/recyclerView.getWidth();
        }
    }

    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Remember the offset at which the current gesture started
            if (idle) {

                idle = false;

                settleStartY = totalDy;

                settleStartX = totalDx;

            }
            // Marks the gesture over so the next touch re-anchors.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                idle = true;
            }
            // Returning false leaves the touch to the RecyclerView's own handling.
            return false;
        }
    }

    public class ScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Acts only when scrolling comes to rest.
            if(newState!=RecyclerView.SCROLL_STATE_IDLE){
                return;
            }

            if(orientation==Orientation.NULL){
                return;
            }

            int velocityY = 0;
            int velocityX = 0;
            // Only the sign of this value matters, since onFling reads just the sign.
            int MAX_VELOCITY = 1000;

            boolean settleScroll = false;

            // Move on to the next page only when more than half a page was dragged
            if (orientation == Orientation.VERTICAL) {
                int deltaY = totalDy - settleStartY;
                // With height 1000, a 600 px drag exceeds 500 and gives +1000, moving on a page. A
                // 400 px drag leaves 0.
                settleScroll = Math.abs(deltaY) > recyclerView.getHeight() / 2;
                if (settleScroll) {
                    velocityY = deltaY < 0 ? -MAX_VELOCITY : MAX_VELOCITY;
                }
            } else {
                int deltaX = totalDx - settleStartX;
                settleScroll = Math.abs(deltaX) > recyclerView.getWidth() / 2;
                if (settleScroll) {
                    velocityX = deltaX < 0 ? -MAX_VELOCITY : MAX_VELOCITY;
                }
            }

            // Called even with zero velocity, which snaps back to the start page.
            flingListener.onFling(velocityX, velocityY);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            totalDy+=dy;

            totalDx+=dx;

        }
    }

    public class FlingListener extends RecyclerView.OnFlingListener{
        @Override
        public boolean onFling(int velocityX, int velocityY) {



            if (orientation == Orientation.NULL) {
                // Returning false lets the RecyclerView run its normal fling.
                return false;
            }

            int startPos = 0;
            // The page counts from the gesture's anchor, not the current offset. For example,
            // width 1080 and settleStartX 2160 give page 2, and a positive velocityX gives endPos
            // 3240.
            int currentPage = computeStartPage();
            int deltaPage = 0;

            int endPos = 0;

            if(orientation == Orientation.VERTICAL){
                startPos = totalDy;

                if (velocityY < 0) {
                    deltaPage--;
                } else if (velocityY > 0) {
                    deltaPage++;
                }

                endPos = (currentPage + deltaPage) * recyclerView.getHeight();

            }else {
                startPos = totalDx;

                if (velocityX < 0) {
                    deltaPage--;
                } else if (velocityX > 0) {
                    deltaPage++;
                }

                endPos = (currentPage + deltaPage) * recyclerView.getWidth();
            }

            // Clamps to the first page: start page 0 with a negative velocity gives -height, which
            // is raised to 0.
            if (endPos < 0) {
                endPos = 0;
            }

            if (settleAnimator == null) {
                settleAnimator = new ValueAnimator().ofInt(startPos, endPos);

                // The listeners added on this first creation stay attached, and later flings only
                // replace the values.
                settleAnimator.setDuration(300);

                settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        // The animated value is an absolute target offset. Scrolling by its
                        // difference from totalDy, which onScrolled keeps current, moves the view
                        // to exactly that offset.
                        int h = (int) animation.getAnimatedValue();

                        if (orientation == Orientation.VERTICAL) {
                            int dy = h - totalDy;
                            recyclerView.scrollBy(0, dy);
                        } else {
                            int dx = h - totalDx;
                            recyclerView.scrollBy(dx, 0);
                        }

                    }
                });


                settleAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(pageListener!=null){
                            pageListener.onPageSelected(computeCurrentPage());
                        }
                        // Re-anchoring the start offset makes the next gesture count from the page
                        // just reached. After a handled fling the view is still dragging; the stop
                        // only brings it to idle, which is no gesture's end, so the helper's own
                        // scroll listener is off meanwhile and does not settle again.
                        settleStartY = totalDy;
                        settleStartX = totalDx;
                        recyclerView.setOnScrollListener(null);
                        recyclerView.stopScroll();
                        recyclerView.setOnScrollListener(scrollListener);
                    }
                });

            } else {
                // Cancelling a running animation also fires onAnimationEnd, so an interrupted
                // settle still reports a page and re-anchors before restarting.
                settleAnimator.cancel();
                settleAnimator.setIntValues(startPos, endPos);
            }
            settleAnimator.start();

            // Returning true consumes the fling, so the RecyclerView adds no fling of its own.
            return true;
        }
    }

    enum Orientation {
        /**
         * NULL means the layout manager scrolls neither way, and then the scroll and fling
         * listeners do nothing.
         */
        HORIZONTAL, VERTICAL, NULL
    }

    public interface PageSelectedListener{
        void onPageSelected(int position);
    }
}
