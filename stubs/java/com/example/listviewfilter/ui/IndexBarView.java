// Stand-in for the listviewfilter pinned-header list (com.example.listviewfilter), which no registry serves: the index
// bar of a PinnedHeaderListView; it shows the section titles top to bottom, and a touch on one jumps the list to that
// section and previews its title.
package com.example.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class IndexBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PinnedHeaderListView listView;
    private List<String> items;
    private List<Integer> sectionPositions;

    public IndexBarView(Context context) {
        this(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /** items are the list's row texts; the bar shows those at the section positions. */
    public void setData(PinnedHeaderListView listView, List<String> items, List<Integer> sectionPositions) {
        this.listView = listView;
        this.items = items;
        this.sectionPositions = sectionPositions;
        invalidate();
    }

    private int sectionCount() {
        return sectionPositions == null ? 0 : sectionPositions.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = sectionCount();
        if (count == 0) {
            return;
        }
        float rowHeight = (float) getHeight() / count;
        for (int i = 0; i < count; i++) {
            float y = rowHeight * i + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(sectionPositions.get(i)), getWidth() / 2f, y, paint);
        }
    }

    /** Called by the list with its own coordinates for a gesture that started on the bar. */
    void onIndexTouch(MotionEvent event) {
        int count = sectionCount();
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            listView.hidePreview();
            return;
        }
        if (count == 0 || getHeight() == 0) {
            return;
        }
        int section = (int) ((event.getY() - getTop()) * count / getHeight());
        section = Math.max(0, Math.min(section, count - 1));
        int position = sectionPositions.get(section);
        listView.setSelection(position);
        listView.showPreview(items.get(position));
    }
}
