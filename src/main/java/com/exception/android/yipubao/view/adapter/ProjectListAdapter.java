/*
 * Lists Project items in a RecyclerView with one row layout, each row showing the cover, zone
 * label, name and average price of its bound project. A tap posts a SelectProjectEvent with the
 * adapter's resultCode and the tapped project on the default EventBus, so a receiver can use the
 * code to tell one request from another.
 */
package com.exception.android.yipubao.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.domain.ProjectZoneType;
import com.exception.android.yipubao.event.SelectProjectEvent;
import com.exception.android.yipubao.helper.ImageHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class ProjectListAdapter extends RecyclerViewAdapter<Project> {

	/**
	 * Copied into every SelectProjectEvent to identify which request the pick answers.
	 */
	private int resultCode;

	public ProjectListAdapter(int resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	protected int getItemViewLayout(int viewType) {
		return R.layout.item_project_list;
	}

	@Override
	protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
		return new ProjectListViewHolder(view);
	}

	class ProjectListViewHolder extends RecyclerViewHolder<Project> {

		public ProjectListViewHolder(View itemView) {
			super(itemView);
		}

		@ViewInject(R.id.coverImageView)
		private ImageView coverImageView;

		@ViewInject(R.id.positionTextView)
		private TextView positionTextView;

		@ViewInject(R.id.nameTextView)
		private TextView nameTextView;

		@ViewInject(R.id.totalPriceTextView)
		private TextView priceTextView;

		@ViewInject(R.id.areaTextView)
		private TextView areaTextView;

		@Override
		public void display() {
			// Picasso loads the URI that ImageHelper builds from the cover and the img_2 drawable,
			// using the row view's context.
			Picasso.with(itemView.getContext()).load(ImageHelper.getUri(data.getCover(), R.drawable.img_2))
					.into(coverImageView);
			// The null check below covers zones that convert cannot map, which leave the label
			// empty.
			ProjectZoneType zoneType = ProjectZoneType.convert(data.getProjectZone());
			positionTextView.setText(zoneType != null ? ResourcesHelper.getString(zoneType.getResId()) : "");
			nameTextView.setText(data.getName());
			areaTextView.setText("");
			// The average price is printed as returned, without the whole-number cast used on the
			// home page list, so any decimals stay in the text.
			priceTextView.setText("均价：" + data.getAveragePrice() + "/㎡");
		}

		@Override
		public void onClick(View v) {
			// data is the project bound to this holder at the moment of the tap.
			EventBus.getDefault().post(new SelectProjectEvent(resultCode, data));
		}
	}

}
