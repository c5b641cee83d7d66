// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: pauses BitmapUtils loads while a list scrolls and/or flings.
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private final BitmapUtils bitmapUtils;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
        this.bitmapUtils = bitmapUtils;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            bitmapUtils.resumeTasks();
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (pauseOnScroll) {
                bitmapUtils.pauseTasks();
            } else {
                bitmapUtils.resumeTasks();
            }
        } else if (scrollState == SCROLL_STATE_FLING) {
            if (pauseOnFling) {
                bitmapUtils.pauseTasks();
            } else {
                bitmapUtils.resumeTasks();
            }
        }
    }

    /**
     * Empty in this stub; xUtils 2 can take a second scroll listener and passes these events on to
     * it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
