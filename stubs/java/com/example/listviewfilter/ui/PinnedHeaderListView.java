// Stand-in for the listviewfilter pinned-header list (com.example.listviewfilter), which no registry serves: a ListView
// that draws its adapter's section header pinned at the top (pushed up by the next section), an index bar on the right
// and a preview of the section being picked on the bar.
package com.example.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.listviewfilter.IPinnedHeader;

public class PinnedHeaderListView extends ListView {

    private View headerView;
    private boolean headerVisible;
    private IndexBarView indexBarView;
    private View previewView;
    private boolean previewVisible;
    private boolean indexing;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        setFadingEdgeLength(0);
        requestLayout();
    }

    public void setIndexBarView(IndexBarView view) {
        indexBarView = view;
        requestLayout();
    }

    public void setPreviewView(View view) {
        previewView = view;
        requestLayout();
    }

    /** Places and fills the pinned header for the first visible position. */
    public void configureHeaderView(int position) {
        ListAdapter adapter = getAdapter();
        if (headerView == null || !(adapter instanceof IPinnedHeader)) {
            return;
        }
        IPinnedHeader pinnedHeader = (IPinnedHeader) adapter;
        int state = pinnedHeader.getPinnedHeaderState(position);
        if (state == IPinnedHeader.PINNED_HEADER_GONE) {
            headerVisible = false;
        } else {
            pinnedHeader.configurePinnedHeader(headerView, position);
            headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), heightSpec(headerView, 0));
            int height = headerView.getMeasuredHeight();
            int top = 0;
            View first = getChildAt(0);
            if (state == IPinnedHeader.PINNED_HEADER_PUSHED_UP && first != null && first.getBottom() < height) {
                top = first.getBottom() - height;
            }
            headerView.layout(0, top, getWidth(), top + headerView.getMeasuredHeight());
            headerVisible = true;
        }
        invalidate();
    }

    void showPreview(String text) {
        if (previewView instanceof TextView) {
            ((TextView) previewView).setText(text);
        }
        previewVisible = previewView != null;
        invalidate();
    }

    void hidePreview() {
        previewVisible = false;
        invalidate();
    }

    private static int widthSpec(View view, int parentWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null && params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
    }

    private static int heightSpec(View view, int parentHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            return MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        }
        return parentHeight > 0 && params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (headerView != null) {
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec(headerView, 0));
        }
        if (indexBarView != null) {
            indexBarView.measure(widthSpec(indexBarView, width), heightSpec(indexBarView, height));
        }
        if (previewView != null) {
            previewView.measure(widthSpec(previewView, width), heightSpec(previewView, height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        if (headerView != null) {
            configureHeaderView(getFirstVisiblePosition());
        }
        if (indexBarView != null) {
            indexBarView.layout(width - indexBarView.getMeasuredWidth(), 0, width, indexBarView.getMeasuredHeight());
        }
        if (previewView != null) {
            int left = (width - previewView.getMeasuredWidth()) / 2;
            int top = (height - previewView.getMeasuredHeight()) / 2;
            previewView.layout(left, top, left + previewView.getMeasuredWidth(), top + previewView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        long time = getDrawingTime();
        if (headerView != null && headerVisible) {
            drawChild(canvas, headerView, time);
        }
        if (indexBarView != null) {
            drawChild(canvas, indexBarView, time);
        }
        if (previewView != null && previewVisible) {
            drawChild(canvas, previewView, time);
        }
    }

    /** A gesture that starts on the index bar belongs to the bar. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (indexBarView != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                indexing = event.getX() >= indexBarView.getLeft() && event.getX() < indexBarView.getRight()
                        && event.getY() >= indexBarView.getTop() && event.getY() < indexBarView.getBottom();
            }
            if (indexing) {
                indexBarView.onIndexTouch(event);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
