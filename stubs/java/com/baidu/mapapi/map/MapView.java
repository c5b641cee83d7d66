// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer and map server: with no map tiles it draws a plain
// background with the markers as dots and the info window at its point; a tap on a dot goes to the marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE4, 0xEC, 0xDC));
        dotRadius = 8 * getResources().getDisplayMetrics().density;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Shows the map's current info window as the only child and redraws. */
    void refresh() {
        View window = map.infoWindow == null ? null : map.infoWindow.view;
        if (getChildCount() != (window == null ? 0 : 1) || (window != null && getChildAt(0) != window)) {
            removeAllViews();
            if (window != null) {
                addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        requestLayout();
        invalidate();
    }

    /** Screen point of a position: the map centre (or the first marker) is the middle of the view. */
    private PointF toScreen(LatLng position) {
        LatLng center = map.center;
        if (center == null) {
            center = map.overlays.isEmpty() ? position : ((Marker) map.overlays.get(0)).getPosition();
        }
        double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(center.latitude)) / Math.pow(2, map.zoom);
        double dx = Math.toRadians(position.longitude - center.longitude) * 6371000 * Math.cos(Math.toRadians(center.latitude));
        double dy = Math.toRadians(position.latitude - center.latitude) * 6371000;
        float x = (float) (getWidth() / 2 + dx / metersPerPixel);
        float y = (float) (getHeight() / 2 - dy / metersPerPixel);
        return new PointF(x, y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (map.infoWindow != null && getChildCount() == 1) {
            View window = getChildAt(0);
            PointF point = toScreen(map.infoWindow.position);
            int x = (int) point.x - window.getMeasuredWidth() / 2;
            int y = (int) point.y + map.infoWindow.yOffset - window.getMeasuredHeight();
            window.layout(x, y, x + window.getMeasuredWidth(), y + window.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : map.overlays) {
            Marker marker = (Marker) overlay;
            PointF point = toScreen(marker.getPosition());
            // Markers with an icon of their own (the building) are red, the others blue.
            paint.setColor(marker.icon != null ? Color.rgb(0xD0, 0x30, 0x30) : Color.rgb(0x30, 0x60, 0xD0));
            canvas.drawCircle(point.x, point.y, dotRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Marker hit = null;
            float best = dotRadius * 3;
            for (Overlay overlay : map.overlays) {
                PointF point = toScreen(((Marker) overlay).getPosition());
                float distance = (float) Math.hypot(point.x - event.getX(), point.y - event.getY());
                if (distance <= best) {
                    best = distance;
                    hit = (Marker) overlay;
                }
            }
            if (hit != null && map.markerClickListener != null) {
                map.markerClickListener.onMarkerClick(hit);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
