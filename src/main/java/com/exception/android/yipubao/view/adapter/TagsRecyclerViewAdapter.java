/*
 * Shows project-info tags as an icon with a label and keeps one tag chosen, starting with the
 * first. When a holder's onClick runs on a different row, the chosen index moves there and all
 * rows redraw. The new index is then posted on the default EventBus as a
 * BuildingInfoTagsChangeEvent, so listeners elsewhere can switch content to match.
 */
package com.exception.android.yipubao.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.android.dmcore.ui.adapter.RecyclerViewAdapter;
import com.exception.android.dmcore.ui.adapter.RecyclerViewHolder;
import com.exception.android.yipubao.R;
import com.exception.android.yipubao.domain.ProjectInfoTags;
import com.exception.android.yipubao.event.BuildingInfoTagsChangeEvent;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 楼盘信息标签列表
 */
public class TagsRecyclerViewAdapter extends RecyclerViewAdapter {

    /**
     * Position of the highlighted tag; it is shared by all holders and read again on every redraw.
     */
    private int selectedIndex = 0;

    @Override
    protected int getItemViewLayout(int viewType) {
        return R.layout.item_building_info_tags;
    }

    @Override
    protected RecyclerViewHolder buildViewHolder(View view, int viewType) {
        return new TagsRecyclerViewHolder(view);
    }

    class TagsRecyclerViewHolder extends RecyclerViewHolder {

        @ViewInject(R.id.tabIconImageView)
        private ImageView tabIconImageView;
        @ViewInject(R.id.tabIconTextView)
        private TextView tabIconTextView;

        public TagsRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // The adapter is raw, so each item is cast; any item that is not a ProjectInfoTags
            // fails here.
            ProjectInfoTags tag = (ProjectInfoTags) data;
            tabIconImageView.setImageResource(tag.getIcon());
            tabIconTextView.setText(tag.getTag());

            // Selection is shown on the whole row view, and the layout decides how a selected row
            // looks.
            itemView.setSelected(selectedIndex == getLayoutPosition());
        }

        @Override
        public void onClick(View view) {
            // Clicking the tag that is already chosen neither redraws nor posts an event.
            if (selectedIndex != getLayoutPosition()) {
                selectedIndex = getLayoutPosition();
                notifyDataSetChanged();
                //发送切换事件
                EventBus.getDefault().post(new BuildingInfoTagsChangeEvent(selectedIndex));
            }
        }
    }
}
