/*
 * Base fragment that inflates its layout once and reuses it each time its view is re-created. It
 * injects views with xUtils and calls initView only on that first inflation. Whenever it becomes
 * visible, either by starting while not hidden or by being unhidden, it registers itself with the
 * host activity if that activity implements BackHandledInterface. This lets the host track which
 * fragment is current.
 */
package com.exception.android.dmcore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

public abstract class DMFragment extends Fragment
{
	protected View contentView;
	/**
	 * Captured in onAttach(Activity), and used to reach the host when registering as the current
	 * fragment.
	 */
	protected Activity activity;

	/**
	 * 获取ContentLayout布局，必须重写。
	 * @return ContentLayoutId
	 */
	protected abstract int getContentLayout();
	protected abstract void initView();
	/*********************************************************************************************************************************************************
	 * 周期
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Only the first call inflates and initializes; later calls return the same view with its
		// state and injected fields intact.
		if (contentView == null)
		{
			contentView = inflater.inflate(getContentLayout(), null);
			ViewUtils.inject(this, contentView);
			
			initView();
		}
		// Detaches the cached view from this container first, so the fragment manager can add it
		// again without it already having a parent there.
		if (container != null)
			container.removeView(contentView);
		return contentView;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// When the fragment is started while shown, it registers itself as the activity's current
		// fragment; a hidden one does so when it is shown again.
		if (!isHidden())
			setToCurrentFragmentOfActivity(this);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Covers show/hide transactions, where onStart does not run again for an already started
		// fragment.
		if (!hidden)
			setToCurrentFragmentOfActivity(this);
	}

	private void setToCurrentFragmentOfActivity(DMFragment fragment)
	{
		if (activity instanceof BackHandledInterface)
			((BackHandledInterface) activity).setCurrentFragment(fragment);
	}
	
	/**
	 * Handles nothing and returns false; subclasses override it to take part in back handling.
	 */
	public boolean onBackPressed()
	{
		return false;
	}

	/*********************************************************************************************************************************************************
	 * 回退事件处理接口
	 *********************************************************************************************************************************************************/

	public interface BackHandledInterface
	{
		void setCurrentFragment(DMFragment fragment);
	}
}
