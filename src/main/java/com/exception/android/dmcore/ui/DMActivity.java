/*
 * Base activity whose final onCreate fixes the setup order: get the action bar, read intent data
 * through initIntent, set the subclass layout, inject annotated views with xUtils, then call
 * initView. Subclasses supply the layout id and override these hooks instead of onCreate. The
 * hardware back key and the action bar home item both go through onGoBack, which finishes the
 * activity by default. The action bar helpers quietly do nothing when the window has no action
 * bar.
 */
package com.exception.android.dmcore.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.lidroid.xutils.ViewUtils;

/**
 * 本项目框架所有Acivity的父类。
 */
public abstract class DMActivity extends FragmentActivity
{
	protected Context context;
	protected ActionBar actionBar;

	/********************************************************************************************
	 * 重写系统方法
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before any hook runs, so subclasses can use context inside initIntent and initView.
		context=this;
		//初始化ActionBar
		actionBar = getActionBar();
		//初始化Intent
		initIntent();
		//绑定ContentView
		setContentView(getContentLayout());
		//注解绑定
		ViewUtils.inject(this);
		//初始化View
		initView(savedInstanceState);
	}
	/**
	 * 获取ContentLayout布局，必须重写。
	 * @return ContentLayoutId
	 */
	protected abstract int getContentLayout();

	/**
	 * True when getActionBar() returned null in onCreate; the display and custom-view helpers
	 * below are then no-ops.
	 */
	public boolean noActionBar()
	{
		//不是Null，return False。
		return  actionBar==null;
	}
	/********************************************************************************************
	 * ActionBar提供两个方法设置显示。
	 */
	protected final void setDisplayHomeAsUpEnabled(boolean showHomeAsUp)
	{
		if (actionBar!=null)
			actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	protected final void setDisplayShowHomeEnabled(boolean showHome)
	{
		if (actionBar!=null)
			actionBar.setDisplayShowHomeEnabled(showHome);
	}

	/**
	 * Inflated with a null parent, so layout params from the XML root are dropped; the overload
	 * below supplies MATCH_PARENT params instead.
	 */
	protected final View setActionBarView(int layoutId)
	{
		return setActionBarView(LayoutInflater.from(this).inflate(layoutId,null));
	}

	protected final View setActionBarView(View view)
	{
		if (actionBar != null)
		{
			// setDisplayOptions(int) replaces every display flag, so title and home are hidden and
			// only the custom view shows.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(view, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));
		}
		// The view is returned even without an action bar, so callers can still look up its
		// children.
		return view;
	}
	/********************************************************************************************
	 * Intent相关操作
	 */
	/**
	 * 检查Intent是否有效，若为Null则回退。
	 * @return Activity内的Intent，可能为Null。
	 */
	public final Intent getIntentOrGoBackIfIsNull()
	{
		// onGoBack only calls finish() by default, so null is still returned and the caller must
		// check it.
		Intent intent=getIntent();
		if (intent==null)
			onGoBack();
		return intent;
	}
	/********************************************************************************************
	 * onOptionsItemSelected函数若重写请调用super，否则会导致Action菜单的homeback无效。
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// The home item goes back, and super is still called afterwards.
		case android.R.id.home:
			onGoBack();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed()
	{
		// super is not called, so back handling depends entirely on onGoBack; overriding onGoBack
		// changes both the key and the home button.
		onGoBack();
	}
	
	protected void onGoBack()
	{
		finish();
	}
	/********************************************************************************************
	 * 数据绑定相关
	 */
	/**
	 * 在获取ActionBar之后，setContentView();注解之前，
	 * 		请将需要获取的Intent事先获取好，若获取不到数据，请关闭Activity。
	 */
	protected void initIntent()
	{
		try
		{
			initIntentAndFinishOnError();
		} catch (Exception e)
		{
			e.printStackTrace();
			// finish() does not stop onCreate, so setContentView, injection and initView still run
			// for an activity that is already closing.
			finish();
		}
	}

	/**
	 * Empty default. Any exception a subclass throws here is caught by initIntent and ends the
	 * activity.
	 */
	protected void initIntentAndFinishOnError()
	{
	}

	/**
	 * 在所有initXX绑定完成后，进行获取的Intent初始化，网络请求等用于显示的一系列初始化操作。
	 * 		需要注意：最好不要在此方法内获取关键参数，若无法获取，请关闭Activity。
	 * 若不需要初始化View，可无需重写。
	 */
	protected void initView(Bundle savedInstanceState)
	{
	}
}
