/*
 * Base activity that gives subclasses a shared action bar with a back area, a title and a menu
 * area that can show either an icon or text. Unless noActionBar() is true, initView inflates the
 * bar, keeps its views and wires the back area to onGoBack and the menu area to the
 * onActionBarMenu hook. Every setter checks noActionBar() first, because the view fields are only
 * assigned in initView when a bar exists. The menu area starts out disabled, and only the show and
 * set calls enable it.
 */
package com.exception.android.yipubao.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.yipubao.R;

/**
 * 自定义actionbar
 */
public abstract class CustomActionBarActivity extends DMActivity {
    /**
     * Stays null when noActionBar() is true or before initView runs.
     */
    private LinearLayout actionBarBackLayout;
    private LinearLayout actionBarMenuLayout;
    private TextView actionBarTitleTextView;
    private ImageView actionBarBackImageView;

    private ImageView actionBarMenuIcon;
    private TextView actionBarMenuText;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        if (!noActionBar()) {
            View view = setActionBarView(R.layout.actionbar_default_back_and_menu);
            actionBarBackLayout = (LinearLayout) view.findViewById(R.id.actionBarBackLayout);
            actionBarTitleTextView = (TextView) view.findViewById(R.id.actionBarTitleTextView);
            actionBarMenuLayout = (LinearLayout) view.findViewById(R.id.actionBarMenuLayout);

            actionBarMenuIcon = (ImageView) view.findViewById(R.id.actionBarMenuIcon);
            actionBarMenuText = (TextView) view.findViewById(R.id.actionBarMenuText);

            actionBarBackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGoBack();
                }
            });
            actionBarMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionBarMenu();
                }
            });
            // The menu area ignores taps until showActionBarMenu, setActionBarMenuIcon or
            // setActionBarMenuText enables it.
            actionBarMenuLayout.setEnabled(false);
        }
    }

    /**
     * 设置ActionBar Title
     *
     * @param resId
     */
    protected void setActionBarTitle(int resId) {
        // Calling this before initView would dereference a null title view even when a bar is
        // wanted.
        if (!noActionBar()) {
            actionBarTitleTextView.setText(resId);
        }
    }

    /**
     * 设置ActionBar Title
     *
     * @param text
     */
    protected void setActionBarTitle(String text) {
        if (!noActionBar()) {
            actionBarTitleTextView.setText(text);
        }
    }

    /**
     * 显示ActionBar 返回按钮
     *
     * @param display
     */
    protected void showActionBarBack(boolean display) {
        if (!noActionBar()) {
            actionBarBackLayout.setVisibility(display ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示ActionBar Menu按钮
     */
    protected void showActionBarMenu(boolean display) {
        if (!noActionBar()) {
            // The menu area is enabled even when display is false; GONE is what stops taps in that
            // case.
            actionBarMenuLayout.setEnabled(true);
            actionBarMenuLayout.setVisibility(display ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置 ActionBar Menu
     *
     * @param resId
     */
    protected void setActionBarMenuIcon(int resId) {
        if (!noActionBar()) {
            actionBarMenuLayout.setEnabled(true);
            actionBarMenuLayout.setVisibility(View.VISIBLE);
            // Icon and text are mutually exclusive, so whichever of the two menu setters runs last
            // decides what shows.
            actionBarMenuIcon.setVisibility(View.VISIBLE);
            actionBarMenuText.setVisibility(View.GONE);
            actionBarMenuIcon.setImageResource(resId);
        }
    }

    protected void setActionBarMenuText(int resId) {
        if (!noActionBar()) {
            actionBarMenuLayout.setEnabled(true);
            actionBarMenuLayout.setVisibility(View.VISIBLE);
            // This hides the icon, mirroring setActionBarMenuIcon.
            actionBarMenuIcon.setVisibility(View.GONE);
            actionBarMenuText.setVisibility(View.VISIBLE);
            actionBarMenuText.setText(resId);
        }
    }

    /**
     * No-op hook. Subclasses override it to react to a menu tap once the menu area is enabled.
     */
    protected void onActionBarMenu() {
    }
}
