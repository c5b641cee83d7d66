/*
 * Lists House items in a RecyclerView, with one row layout for every view type and each row filled
 * from its bound House by the holder. A tap posts a SelectHouseEvent carrying the adapter's
 * resultCode and the tapped House on the default EventBus, so a receiver can use the code to tell
 * which request the pick answers.
 */
package com.exception.android.yipubao.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.House;
import com.exception.android.yipubao.domain.SaleState;
import com.exception.android.yipubao.event.SelectHouseEvent;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class HouseListAdapter extends RecyclerViewAdapter<House> {

	private Context context;

	/**
	 * Echoed back in every SelectHouseEvent so subscribers can match the selection to the screen
	 * or request that opened this list.
	 */
	private int resultCode;

	public HouseListAdapter(int resultCode, Context context) {
		this.resultCode = resultCode;
		this.context = context;
	}

	@Override
	protected int getItemViewLayout(int viewType) {
		return R.layout.item_house_list_0627_15;
	}

	@Override
	protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
		return new HouseListViewHolder(view);
	}

	class HouseListViewHolder extends RecyclerViewHolder<House> {

		public HouseListViewHolder(View itemView) {
			super(itemView);
		}

		@ViewInject(R.id.buildingNameTextView)
		private TextView buildingNameTextView;

		@ViewInject(R.id.houseNameTextView)
		private TextView houseNameTextView;

		@ViewInject(R.id.totalPriceTextView)
		private TextView priceTextView;

		@ViewInject(R.id.stateTextView)
		private TextView stateTextView;

		@ViewInject(R.id.areaTextView)
		private TextView areaTextView;

		@Override
		public void display() {
			buildingNameTextView.setText("");
			houseNameTextView.setText(data.getName());
			// The price is truncated to a whole number before the yuan suffix, so 1234.9 shows as
			// "1234元".
			priceTextView.setText((int)data.getPrice() + "元");
			areaTextView.setText(data.getSize() + "㎡");
			// Status codes that SaleState.convert cannot map leave the label empty; the null check
			// prevents calling getString on a null result.
			stateTextView.setText(SaleState.convert(data.getStatus()) != null ? SaleState.convert(data.getStatus())
					.getString() : "");
		}

		@Override
		public void onClick(View v) {
			// data is the House bound to this holder at the moment of the tap.
			EventBus.getDefault().post(new SelectHouseEvent(resultCode, data));
		}
	}

}
