/*
 * Provides a bottom-anchored, full-width dialog with a single non-cyclic wheel for choosing one
 * string from an array. The constructor sets up the window, finds the wheel and title views, and
 * then applies the initial items and title, so the setters can be called afterwards to refill it.
 * The chainable setters replace items, starting index, title and listener. Confirming reports the
 * wheel's current index to the listener and closes the dialog, while the discard area only
 * cancels.
 */
package com.exception.android.yipubao.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.exception.android.yipubao.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 滚轮选择dialog
 */
public class WheelDialog extends Dialog {

    private Context context;
    private String[] items;
    private WheelView wheelView;
    private OnWheelSelectListener listener;
    private TextView wheelTitleTextView;

    public WheelDialog(Context context, OnWheelSelectListener listener) {
        // Starts with no items and the default title; items are added later through setItems or
        // setViews.
        this(context, null, null, listener);
    }

    public WheelDialog(Context context, String[] items, String title, OnWheelSelectListener listener) {
        super(context);

        this.context = context;
        this.items = items;
        this.listener = listener;

        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        setContentView(R.layout.layout_wheel);
        // The dialog is full width, as tall as its content, and pinned to the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCancelable(true);

        wheelView = (WheelView) findViewById(R.id.wheelView);
        wheelTitleTextView = (TextView) findViewById(R.id.wheelTitleTextView);

        wheelView.setCyclic(false);
        wheelView.setShadowColor(0, 0, 0);
        wheelView.setWheelBackground(0);

        // Needs wheelView and wheelTitleTextView to be found first, because setViews writes to
        // both.
        setViews(items, title);

        //取消
        findViewById(R.id.wheelDiscardLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelDialog.this.cancel();
            }
        });

        //确定
        findViewById(R.id.wheelConfirmLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the dialog still closes.
                if (WheelDialog.this.listener != null)
                    WheelDialog.this.listener.onConfirm(wheelView.getCurrentItem());
                WheelDialog.this.cancel();
            }
        });
    }

    public WheelDialog setViews(String[] items, String title) {
        return setViews(items, 0, title);
    }

    public WheelDialog setViews(String[] items, int currentIndex, String title) {
        return setItems(items, currentIndex)
                .setTitle(title);
    }

    public WheelDialog setTitle(String title) {
        // A null or empty title shows the default label 选择 instead.
        wheelTitleTextView.setText(TextUtils.isEmpty(title) ? "选择" : title);
        return this;
    }

    public WheelDialog setItems(String[] items) {
        return setItems(items, 0);
    }

    public WheelDialog setItems(String[] items, int currentIndex) {

        // The array is stored even when it is null or empty; in that case the adapter and current
        // position are left as they were.
        this.items = items;

        if (items != null && items.length > 0) {

            WheelItemsAdapter adapter = new WheelItemsAdapter(context, items);
            wheelView.setViewAdapter(adapter);

            // currentIndex is passed straight to the wheel, with no range check here.
            wheelView.setCurrentItem(currentIndex);
        }

        return this;
    }

    public WheelDialog setListener(OnWheelSelectListener listener) {
        this.listener = listener;

        return this;
    }

    public int getCurrentIndex() {
        return wheelView.getCurrentItem();
    }

    public String getCurrentItem() {
        // Reads the stored array at the wheel's position, so it relies on items holding the same
        // array the wheel shows.
        return items[wheelView.getCurrentItem()];
    }


    /**
     * 监听
     */
    public interface OnWheelSelectListener {
        /**
         * 确定
         */
        void onConfirm(int currentIndex);
    }

    class WheelItemsAdapter extends ArrayWheelAdapter<String> {

        public WheelItemsAdapter(Context context, String[] items) {
            super(context, items);

            // Each row is inflated from item_wheel_textview instead of the adapter's default row.
            setItemResource(R.layout.item_wheel_textview);
        }

        @Override
        protected void configureTextView(TextView view) {

            super.configureTextView(view);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {

            return super.getItem(index, cachedView, parent);
        }
    }
}
