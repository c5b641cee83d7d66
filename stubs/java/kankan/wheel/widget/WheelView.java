// Stand-in for the kankan wheel widget (kankan.wheel), which no registry serves: a non-cyclic wheel that shows the rows
// around its current item (the current one in the middle, the others faded); a drag moves it by whole rows, a tap on a
// row makes that row current.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Only non-cyclic wheels are drawn. */
    public void setCyclic(boolean cyclic) {
    }

    /** No shadows are drawn. */
    public void setShadowColor(int start, int middle, int end) {
    }

    public void setWheelBackground(int resource) {
        if (resource != 0) {
            setBackgroundResource(resource);
        }
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        rebuild();
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range indexes are clamped here, so setCurrentItem(-3) gives row 0. The kankan
        // wheel, when not cyclic, ignores an index outside its items and keeps its current item.
        currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View row = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, null, this) : new View(getContext());
            row.setAlpha(i == currentItem ? 1f : 0.4f);
            row.setTag(i);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    int rowHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
                    setCurrentItem(currentItem - Math.round(dy / rowHeight));
                } else {
                    for (int i = 0; i < getChildCount(); i++) {
                        View row = getChildAt(i);
                        if (event.getY() >= row.getTop() && event.getY() < row.getBottom()) {
                            setCurrentItem((Integer) row.getTag());
                        }
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
