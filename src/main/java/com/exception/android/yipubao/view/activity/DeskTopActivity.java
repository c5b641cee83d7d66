/*
 * Hosts the main screen as a FragmentTabHost with four tabs (main page, custom, commission and
 * manage), each shown by an inflated icon-and-label indicator. initIntent picks the starting tab
 * from the TAB_TAG extra before initView builds the tabs and selects it, and a tab-change listener
 * keeps currentTag in step with the visible tab. Back presses pass through a double-press check
 * that exits the whole application only on a second press within the configured interval.
 */
package com.exception.android.yipubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.helper.LocHelper;
import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.DMActivity;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.view.fragment.CommissionFragment;
import com.exception.android.yipubao.view.fragment.CustomFragment;
import com.exception.android.yipubao.view.fragment.MainPageFragment;
import com.exception.android.yipubao.view.fragment.ManageFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DeskTopActivity extends DMActivity {

	/**
	 * Intent extra naming the starting tab; setCurrentTabByTag looks its value up among the
	 * CONTENT_TAG tags passed to addTab.
	 */
	public static final String TAB_TAG = "TAB_TAG";
	private static final String CONTENT_TAG_MAIN = "CONTENT_TAG_MAIN";
	private static final String CONTENT_TAG_CUSTOM = "CONTENT_TAG_CUSTOM";
	private static final String CONTENT_TAG_COMMISSION = "CONTENT_TAG_COMMISSION";
	private static final String CONTENT_TAG_MANAGE = "CONTENT_TAG_MANAGE";

	@ViewInject(android.R.id.tabhost)
	private FragmentTabHost tabHost;
	/**
	 * Tag of the selected tab; starts from the intent and is updated on each tab change.
	 */
	private String currentTag;

	/**
	 * Time of the last back press that showed the hint; 0 until the first press.
	 */
	private long lastBackTime;

	@Override
	protected void initIntent() {
		Intent intent = getIntent();
		// Falls back to the main page when the extra is absent.
		currentTag = intent.getStringExtra(TAB_TAG) == null ? CONTENT_TAG_MAIN
				: intent.getStringExtra(TAB_TAG);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initTab();

		LocHelper.loc();
	}

	private void initTab() {
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.desktopTabContent);
		// Removes the dividers between tab indicators.
		tabHost.getTabWidget().setDividerDrawable(null);
		addTab(MainPageFragment.class,
				R.drawable.tab_selector_home, R.string.ui_tab_main,
				CONTENT_TAG_MAIN);
		addTab(CustomFragment.class,
				R.drawable.tab_selector_custom,
				R.string.ui_tab_custom, CONTENT_TAG_CUSTOM);
		addTab(CommissionFragment.class,
				R.drawable.tab_selector_commission,
				R.string.ui_tab_commission, CONTENT_TAG_COMMISSION);
		addTab(ManageFragment.class,
				R.drawable.tab_selector_manage,
				R.string.ui_tab_manage, CONTENT_TAG_MANAGE);

		// Set before the initial selection, so selecting the start tab also passes through this
		// listener.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				currentTag = tabId;
			}
		});
		// Must follow the addTab calls, since the tag is only found among tabs already added.
		tabHost.setCurrentTabByTag(currentTag);
	}

	private void addTab(Class<? extends Fragment> cls, int img, int title,
			String tag) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(
				buildIndicator(img, title));
		// No arguments bundle is passed to the tab's fragment.
		tabHost.addTab(tabSpec, cls, null);
	}

	private View buildIndicator(int img, int title) {
		LinearLayout tabIndicator = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.item_desktop_indicator, null);
		ImageView iconImageView = (ImageView) tabIndicator
				.findViewById(R.id.tabIconImageView);
		iconImageView.setImageDrawable(ResourcesHelper.getDrawable(img));
		TextView iconTextView = (TextView) tabIndicator
				.findViewById(R.id.tabIconTextView);
		iconTextView.setText(title);
		return tabIndicator;
	}

	@Override
	protected void onGoBack() {
		// The first press always shows the hint because lastBackTime starts at 0; a second press
		// within max_back_interval milliseconds exits, a later one shows the hint again and
		// restarts the window. With an interval of 2000, presses at t and t+1500 exit, while t and
		// t+2500 only show the hint twice.
		if (System.currentTimeMillis() - lastBackTime > getResources()
				.getInteger(R.integer.max_back_interval)) {
			Toast.makeText(context, R.string.message_pressed_back_again,
					Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
		} else {
			DMApplication.exit(true);
		}
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_desk_top;
	}

}
