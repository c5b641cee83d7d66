/*
 * Builds the home page list: position 0 is a header holding a banner image, and every later
 * position shows one Project from buildingList. The item count is the project count plus the
 * single header row, and each content holder subtracts HEADER_COUNT from its layout position to
 * find its project. Both holder kinds get their annotated views injected right after inflation,
 * and display reads the adapter's lists directly, so projects appear only after setBuildingList
 * has filled the list. Tapping a project row opens ProjectDetailActivity with that project passed
 * as the "BUILDING" extra.
 */
package com.exception.android.yipubao.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.dmcore.util.UIUtil;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.Commercial;
import com.exception.android.yipubao.domain.Project;
import com.exception.android.yipubao.domain.ProjectZoneType;
import com.exception.android.yipubao.helper.ImageHelper;
import com.exception.android.yipubao.view.activity.ProjectDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainPageRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Number of rows placed before the projects; getItemCount adds it, and content holders
     * subtract it to get a list index.
     */
    private static final int HEADER_COUNT = 1;
    private static final int ITEM_VIEW_TYPE_HEAD = 1;
    private static final int ITEM_VIEW_TYPE_CONTENT = 2;
    private Context context;
    private List<Project> buildingList;
    private List<Commercial> commercialList;

    /**
     * Copies the items into the adapter's own list instead of keeping the caller's list, so later
     * changes to the argument are not shown until the next call.
     */
    public void setBuildingList(List<Project> buildingList) {
        this.buildingList.clear();
        this.buildingList.addAll(buildingList);
        notifyDataSetChanged();
    }

    /**
     * Same clear, copy and notify pattern as setBuildingList, for the commercial list.
     */
    public void setCommercialList(List<Commercial> commercialList) {
        this.commercialList.clear();
        this.commercialList.addAll(commercialList);
        notifyDataSetChanged();
    }

    public MainPageRecyclerViewAdapter(Context context) {
        this.context = context;
        this.buildingList = new ArrayList<>();
        this.commercialList = new ArrayList<>();
    }

    /**
     * 数据长度
     */
    @Override
    public int getItemCount() {
        // With an empty project list this is 1, so the header still shows; with 5 projects it is
        // 6.
        return buildingList.size() + HEADER_COUNT;
    }

    /**
     * 设置item的视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, which matches HEADER_COUNT of 1.
        return position == 0 ? ITEM_VIEW_TYPE_HEAD : ITEM_VIEW_TYPE_CONTENT;
    }

    /**
     * 需要重写的方法,创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // The header gets the pager layout, and every other row gets the project card layout.
        if (viewType == ITEM_VIEW_TYPE_HEAD) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pager_layout, null);
            holder = new MainPageCommercialViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_main_page, null);
            holder = new MainPageRecyclerViewHolder(view);
        }
        // Binds the holder's annotated fields against the inflated view before any display call
        // uses them.
        ViewUtils.inject(holder, view);
        return holder;
    }

    /**
     * 函数对数据进行绑定,数据的填充
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Chooses the holder class by position, which must agree with getItemViewType or the cast
        // fails.
        if (position == 0) {
            ((MainPageCommercialViewHolder) viewHolder).display();
        } else {
            ((MainPageRecyclerViewHolder) viewHolder).display();
        }
    }

    class MainPageRecyclerViewHolder extends RecyclerViewHolder {

        public MainPageRecyclerViewHolder(View itemView) {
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
            // Layout position 3 maps to buildingList index 2 because the header occupies position
            // 0.
            Project building = MainPageRecyclerViewAdapter.this.buildingList.get(getLayoutPosition() - HEADER_COUNT);
            // The cover is screen width wide and width/2.3 high; a 1080 px screen gives 1080/2.3 =
            // 469.56, truncated to 469 px.
            coverImageView.setLayoutParams(new RelativeLayout.LayoutParams(UIUtil.getWidth(context),
                    (int) (UIUtil.getWidth(context) / 2.3)));
            // Loads the URI that ImageHelper builds from the project's cover and the img_2
            // drawable into the card's image.
            Picasso.with(itemView.getContext()).load(ImageHelper.getUri(building.getCover(), R.drawable.img_2))
                    .into(coverImageView);
            ProjectZoneType zoneType = ProjectZoneType.convert(building.getProjectZone());
            // Zone values that ProjectZoneType.convert cannot map show an empty position label.
            positionTextView.setText(zoneType != null ? ResourcesHelper.getString(zoneType.getResId()) : "");
            nameTextView.setText(building.getName());
            areaTextView.setText("");
            // The average price is truncated to whole yuan per square metre.
            priceTextView.setText("均价：" + (int) building.getAveragePrice() + "元/㎡");
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ProjectDetailActivity.class);
            // Passes the project object itself as the extra, so Project must be a type
            // Intent.putExtra accepts.
            intent.putExtra("BUILDING", MainPageRecyclerViewAdapter.this.buildingList.get
                    (getLayoutPosition() - HEADER_COUNT));
            context.startActivity(intent);
        }
    }

    class MainPageCommercialViewHolder extends RecyclerViewHolder {

        public MainPageCommercialViewHolder(View itemView) {
            super(itemView);
        }

        @ViewInject(R.id.commercialsImageView)
        private ImageView commercialsImageView;

        @ViewInject(R.id.commercials_viewPager)
        private ViewPager commercialsViewPager;

        @ViewInject(R.id.viewPager_points_layout)
        private LinearLayout viewPagerPointsLayout;

        @Override
        public void display() {
            // Uses the same width-to-height ratio as the project covers, so the banner matches the
            // cards below it.
            commercialsImageView.setLayoutParams(new RelativeLayout.LayoutParams(UIUtil.getWidth(context),
                    (int) (UIUtil.getWidth(context) / 2.3)));
            commercialsImageView.setImageResource(R.drawable.img_1);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
