/*
 * Shows a single-choice list of ListItem rows, keeping each item's selected flag and the index of
 * the chosen row in step. A tap first marks that row selected and refreshes the list, then posts a
 * ListItemSelectedEvent with the adapter's resultCode, the row position and the wrapped item on
 * the default EventBus.
 */
package com.exception.android.yipubao.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.ListItem;
import com.exception.android.yipubao.event.ListItemSelectedEvent;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class ListItemAdapter extends RecyclerViewAdapter<ListItem> {

	private int resultCode;

	/**
	 * Index of the last row passed to setSelected; it starts at 0 without changing any item's
	 * flag.
	 */
	private int selectedIndex = 0;

	public ListItemAdapter(int resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	protected int getItemViewLayout(int viewType) {
		return R.layout.item_string_list;
	}

	@Override
	protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
		return new BuildingFilterListViewHolder(view);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Sets exactly one item's flag and clears all others, then redraws every row since any of them
	 * may change. For example, position 2 among 4 items gives flags false, false, true, false.
	 */
	public void setSelected(int position) {
		this.selectedIndex = position;
		for (int i = 0; i < getItemCount(); i++) {
			ListItem item = get(i);
			item.setSelected(i == position);
		}
		notifyDataSetChanged();
	}

	class BuildingFilterListViewHolder extends RecyclerViewHolder<ListItem> {

		public BuildingFilterListViewHolder(View itemView) {
			super(itemView);
		}

		@ViewInject(R.id.itemTextView)
		private TextView itemTextView;

		@ViewInject(R.id.selectedImageView)
		private ImageView selectedImageView;

		@Override
		public void display() {

			// Drives the selected state of the row's background as well as the check image below.
			itemView.setSelected(data.isSelected());
			itemTextView.setText(data.getItemString());
			UIUtil.setVisibleOrGone(selectedImageView, data.isSelected());
		}

		@Override
		public void onClick(View v) {
			// Selection is updated before posting, so listeners see the list already showing the
			// new choice.
			ListItemAdapter.this.setSelected(getLayoutPosition());

			EventBus.getDefault().post(
					new ListItemSelectedEvent<>(resultCode, getLayoutPosition(), data.getItem()));
		}
	}
}
