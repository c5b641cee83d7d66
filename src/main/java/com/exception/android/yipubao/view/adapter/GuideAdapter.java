/*
 * Shows guide pages as list rows whose whole background is a drawable resource id taken from the
 * data list, reusing each row view together with its injected holder. Only the last page shows a
 * start button, and pressing it posts a GuideFinishEvent on the default EventBus for whatever
 * listens to end the guide.
 */
package com.exception.android.yipubao.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.exception.android.dmcore.ui.adapter.BaseAdapter;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.event.GuideFinishEvent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GuideAdapter extends BaseAdapter<Integer> {

	public GuideAdapter(Context context, List<Integer> dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate and inject once per new row; recycled views already carry the holder in their
		// tag, so the cast below works on both paths.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_guide, null);
			GuideAdapter.GuideHolder holder = createHolder(convertView);
			convertView.setTag(holder);
		}
		GuideAdapter.GuideHolder holder = (GuideAdapter.GuideHolder)convertView.getTag();

		// Each Integer item is used directly as a drawable resource id for the page background.
		convertView.setBackgroundResource(getItem(position));
		// Hidden on every page but the last: with 3 pages, positions 0 and 1 give 1<3 and 2<3,
		// both true, while position 2 gives 3<3, false, so the button shows.
		UIUtil.setGone(holder.startButton, position + 1 < getCount());
		return convertView;
	}

	private GuideHolder createHolder(View convertView) {
		GuideHolder guideHolder = new GuideHolder();
		// Binds the annotated startButton field and the onStart click handler against this row
		// view.
		ViewUtils.inject(guideHolder, convertView);
		return guideHolder;
	}

	private class GuideHolder {
		@ViewInject(R.id.startButton)
		private Button startButton;

		@OnClick(R.id.startButton)
		public void onStart(View view) {
			EventBus.getDefault().post(new GuideFinishEvent());
		}

	}
}
