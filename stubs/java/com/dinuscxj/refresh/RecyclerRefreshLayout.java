// Stand-in for com.dinuscxj.refresh.RecyclerRefreshLayout (RecyclerRefreshLayout, not served by any registry): a small pull-to-refresh layout.
package com.dinuscxj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps its list. A downward pull that starts while the list is at its top, dragged past 64 dp and
 * released, shows the refresh view and calls the OnRefreshListener.
 */
public class RecyclerRefreshLayout extends FrameLayout {
    private final float threshold;
    private final int touchSlop;
    private View refreshView;
    private IRefreshStatus status;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private boolean released;
    private float startY;

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 64 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Adds the view shown while refreshing; it is hidden until then. */
    public void setRefreshView(View refreshView, ViewGroup.LayoutParams lp) {
        if (this.refreshView != null) removeView(this.refreshView);
        this.refreshView = refreshView;
        status = refreshView instanceof IRefreshStatus ? (IRefreshStatus) refreshView : null;
        refreshView.setVisibility(refreshing ? VISIBLE : GONE);
        addView(refreshView, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the refresh view; never calls the OnRefreshListener. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        // This stub only flips visibility and never moves the list, whereas the library animates
        // the refresh view and the list to and from the refreshing position.
        if (refreshView != null) refreshView.setVisibility(refreshing ? VISIBLE : GONE);
        if (status != null) {
            if (refreshing) status.refreshing();
            else status.reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling && canPull()
                && ev.getY() - startY > touchSlop) {
            startPull();
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float distance = ev.getY() - startY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull() && distance > touchSlop) startPull();
                if (pulling && status != null) {
                    if (released != distance >= threshold) {
                        released = !released;
                        if (released) status.releaseToRefresh();
                        else status.pullToRefresh();
                    }
                    status.pullProgress(Math.max(0, distance), Math.max(0, Math.min(1f, distance / threshold)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean refresh = pulling && ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold;
                pulling = false;
                if (refresh) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                } else if (status != null && !refreshing) {
                    status.reset();
                }
                return true;
        }
        return false;
    }

    private void startPull() {
        pulling = true;
        released = false;
        if (status != null) status.pullToRefresh();
    }

    /** A pull may start when not refreshing and the list cannot scroll further up. */
    private boolean canPull() {
        if (!isEnabled() || refreshing) return false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView) return !child.canScrollVertically(-1);
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
