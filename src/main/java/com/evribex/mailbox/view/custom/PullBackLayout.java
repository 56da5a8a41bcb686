/*
 * Drives a vertical drag of the child view with a ViewDragHelper. The layout hands its touch
 * events to the helper, and the inner DragCallback lets the child move only straight down and
 * reports each position to the Callback. After a cancelled pull, computeScroll runs the
 * settle-back animation frame by frame. setCallback may be left unset: every report is skipped
 * while the callback is null.
 */
package com.evribex.mailbox.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Lets the user pull its content down. Released past a sixth of the height (or flung down) the pull
 * is complete; otherwise the content settles back and the pull is cancelled. The callback hears of
 * each step, with the progress of the pull (0 to 1 over the height).
 */
public class PullBackLayout extends FrameLayout {

    public interface Callback {
        void onPullStart();

        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }

    private final ViewDragHelper dragger;
    private final int minFlingVelocity;
    private Callback callback;

    public PullBackLayout(Context context) {
        this(context, null);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewDragHelper divides its touch slop by the sensitivity, so with 1/8 a finger must
        // travel eight times the usual slop before a drag starts.
        dragger = ViewDragHelper.create(this, 1f / 8f, new DragCallback());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragger.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragger.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout, so the helper sees
        // every move and the final up.
        return true;
    }

    @Override
    public void computeScroll() {
        // While a settle is running, each frame moves the child one step and schedules the next
        // frame; it stops once the child is back at the top.
        if (dragger.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Any child may be dragged, by any pointer.
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // The child never moves sideways.
            return 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // A drag upward stops at 0, so the child can only be pulled down from its resting
            // place.
            return Math.max(0, top);
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A nonzero vertical range is what lets the helper take over vertical drags.
            return getHeight();
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            if (callback != null) callback.onPullStart();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // The guard avoids dividing by a zero height. For example, top 300 in a 1200-pixel
            // layout gives 0.25, and anything past the bottom is capped at 1.
            if (callback != null && getHeight() > 0) callback.onPull(Math.min(1f, (float) top / getHeight()));
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Integer division gives the threshold: for a height of 1200 it is 200, so a release
            // at top 201 completes the pull. A completed pull leaves the child where it was
            // released; only a cancel settles it back.
            if (releasedChild.getTop() > getHeight() / 6 || yvel > minFlingVelocity) {
                if (callback != null) callback.onPullComplete();
            } else {
                if (callback != null) callback.onPullCancel();
                dragger.settleCapturedViewAt(0, 0);
                // Starts the redraw that makes computeScroll drive the settle.
                invalidate();
            }
        }
    }
}
