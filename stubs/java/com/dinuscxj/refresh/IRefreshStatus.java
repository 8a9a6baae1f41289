// Stand-in for com.dinuscxj.refresh.IRefreshStatus (RecyclerRefreshLayout, not served by any registry).
package com.dinuscxj.refresh;

/** Implemented by a refresh view to follow the pull of RecyclerRefreshLayout. */
public interface IRefreshStatus {
    void reset();

    void refreshing();

    void pullToRefresh();

    void releaseToRefresh();

    void pullProgress(float pullDistance, float pullProgress);
}
