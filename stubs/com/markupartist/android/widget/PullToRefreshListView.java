// Stand-in for PullToRefreshListView of the markupartist "android-pulltorefresh" library, written
// for this project (not the library's code): only the members the app calls. A pull down at the top
// of the list calls the listener's onRefresh(); further pulls are ignored until onRefreshComplete().
// No header view, and it does not use com.markupartist.android.widget.pulltorefresh.R.
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float PULL_THRESHOLD_DP = 60f;

    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean tracking;
    private float downY;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Ends the refresh in progress, so the next pull starts another one. */
    public void onRefreshComplete() {
        refreshing = false;
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    // Watched in dispatchTouchEvent so the gesture is seen whether or not a row takes the touch.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = !refreshing && atTop();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (tracking && !refreshing && onRefreshListener != null
                        && ev.getY() - downY > PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    onRefreshListener.onRefresh();
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
